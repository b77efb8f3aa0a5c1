/*
 * initViews runs readArguments, initFilter and then setupList. initEvents binds the click hooks,
 * and initData starts the first refresh. Because of this order, filters are read before the first
 * request and the adapter exists before clicks are bound. Each page load asks remoteRequest for
 * one Flow.
 */
package com.media.common.base.abs

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.dividerSpace
import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.media.common.base.core.BaseFragment
import com.media.common.base.databinding.RefreshListLayoutBinding
import com.media.common.base.ext.lifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * 分页列表页：下拉刷新从首页重新请求，滑到底部请求下一页，空页结束加载（首页为空时显示空布局），请求失败显示错误布局。
 *
 * 子类实现 remoteRequest 给出某一页的请求。页面的其他钩子在各页面里有三套叫法
 * （addItemListType / addItemTypes / setupItemTypes，onViewClick / bindItemClicks / setupClickListeners，
 * getSpacing / getItemSpacing），每个默认实现转给下一个名字，子类覆写哪一个都生效。
 */
abstract class RemoteListFragment<T> : BaseFragment<RefreshListLayoutBinding>() {

    /** 请求第 page 页的数据 */
    abstract fun remoteRequest(page: Int): Flow<List<T>?>

    open fun setupItemTypes(adapter: BindingAdapter, rv: RecyclerView) = addItemTypes(adapter, rv)

    open fun addItemTypes(adapter: BindingAdapter, rv: RecyclerView) = addItemListType(adapter, rv)

    open fun addItemListType(adapter: BindingAdapter, rv: RecyclerView) {}

    open fun setupClickListeners(adapter: BindingAdapter) = bindItemClicks(adapter)

    open fun bindItemClicks(adapter: BindingAdapter) = onViewClick(adapter)

    open fun onViewClick(adapter: BindingAdapter) {}

    /** 每行绑定时调用 */
    open fun bindItem(holder: BindingAdapter.BindingViewHolder, item: T) {}

    /** false: 只有一页 */
    open fun isPageEnabled(): Boolean = true

    open fun isLoadMoreEnabled(): Boolean = true

    open fun isShortVideoMode(): Boolean = false

    open fun getDividerOrientation(): DividerOrientation = DividerOrientation.HORIZONTAL

    /** 网格的列数 */
    open fun getSpanCount(): Int = 1

    /** 行间距（像素） */
    open fun getItemSpacing(): Int = getSpacing()

    open fun getSpacing(): Int = 0

    /** 列表左右留白（像素） */
    open fun getSpacingLeft(): Int = 0

    open fun getSpacingRight(): Int = 0

    /** 分隔线 drawable，0 为不用，改用间距 */
    @DrawableRes
    open fun getDividerDrawable(): Int = 0

    /** 在途的一页请求：刷新时取消，旧页码、旧筛选的结果不再放进新列表 */
    private var load: Job? = null

    open fun readArguments() {}

    open fun initFilter() {}

    override fun initViews() {
        readArguments()
        initFilter()
        setupList { }
    }

    override fun initEvents() {
        initClickListeners()
    }

    override fun initData() {
        refreshIfEnabled()
    }

    /**
     * 设置列表：布局、间隔、条目类型和绑定，再接上分页加载。[block] 可再补充 adapter 的设置。
     */
    fun setupList(block: BindingAdapter.() -> Unit) {
        val list = binding.list
        val pager = binding.pager
        // Old decorations are removed first, so calling setupList again does not stack spacing or
        // dividers.
        while (list.itemDecorationCount > 0) list.removeItemDecorationAt(0)
        val orientation = getDividerOrientation()
        // Only GRID uses getSpanCount; every other orientation gives a single-column linear list.
        if (orientation == DividerOrientation.GRID) list.grid(getSpanCount()) else list.linear()
        val drawable = getDividerDrawable()
        // A drawable divider takes precedence, and getItemSpacing is used only when
        // getDividerDrawable returns 0.
        if (drawable != 0) {
            list.divider { setDivider(drawable) }
        } else {
            list.dividerSpace(getItemSpacing(), orientation)
        }
        // Only left and right padding change; top and bottom keep the layout's values.
        list.setPadding(getSpacingLeft(), list.paddingTop, getSpacingRight(), list.paddingBottom)
        list.setup { rv ->
            setupItemTypes(this, rv)
            onBind { bindItem(this, getModel()) }
            block()
        }
        pager.c(isPageEnabled() && isLoadMoreEnabled())
        pager.onRefresh {
            load?.cancel()
            // index is the pager's current page, handed to remoteRequest. Example: a page of 20
            // items keeps paging on, while a null or empty page ends it; when isPageEnabled is
            // false, any page ends it.
            load = remoteRequest(index).lifecycle(this@RemoteListFragment, success = {
                val data = this
                // 空页说明没有下一页
                addData(data) { !data.isNullOrEmpty() && isPageEnabled() }
            }, error = {
                showError()
                false
            })
        }
    }

    /**
     * This reads the adapter installed by setupList, so it must run after initViews.
     */
    fun initClickListeners() = initClickListeners(binding.list.bindingAdapter)

    open fun initClickListeners(adapter: BindingAdapter) = setupClickListeners(adapter)

    /** 进入页面时的首次加载 */
    open fun refreshIfEnabled() = startRefresh()

    /** 回到首页重新加载 */
    fun startRefresh() {
        binding.pager.refresh()
    }
}
