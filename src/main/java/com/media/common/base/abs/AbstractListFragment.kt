/*
 * Builds a linear BRV list from the subclass hooks in initViews, then starts the first load from
 * initEvents by refreshing binding.pager.
 */
package com.media.common.base.abs

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.media.common.base.core.BaseFragment
import com.media.common.base.databinding.RefreshListLayoutBinding

/**
 * 多种条目的刷新列表页：子类注册条目类型、绑定和点击，并用 pager.onRefresh 给出请求。
 */
abstract class AbstractListFragment : BaseFragment<RefreshListLayoutBinding>() {

    abstract fun addItemListType(adapter: BindingAdapter, view: RecyclerView)

    /** 每行绑定时调用 */
    open fun onItemBinding(holder: BindingAdapter.BindingViewHolder, item: Any?) {}

    open fun onViewClick(adapter: BindingAdapter) {}

    override fun initViews() {
        binding.list.linear().setup { rv ->
            addItemListType(this, rv)
            // Item types are registered before the bind callback, and every bound row hands its
            // model to onItemBinding.
            onBind { onItemBinding(this, getModel()) }
            onViewClick(this)
        }
    }

    override fun initEvents() {
        // This runs the refresh handler the subclass set on the pager; without one, nothing loads.
        refreshPage()
    }

    /** 回到首页重新加载 */
    open fun refreshPage() {
        binding.pager.refresh()
    }
}
