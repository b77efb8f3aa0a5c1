// Stand-in for BRV's PageRefreshLayout (com.drake.brv; BRV is served by JitPack only): a refresh layout that pages
// a BindingAdapter list. One block (onRefresh, obfuscated g1) loads the page in `index`: a refresh starts again at
// startIndex, reaching the end (preloadIndex rows before it, obfuscated r1) loads index + 1. addData puts a page
// in (the first one replaces the rows), finish / showEmpty / showError / showContent end the load and show the
// state. Obfuscated names kept from the callers: F() refresh, K() refresh with the header, c(Boolean) load more
// on/off, r1 preload index, t1 pull-to-refresh on the empty/error state.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter

open class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PageIndexLayout(context, attrs) {

    companion object {
        // 首页的页码
        @JvmStatic
        var startIndex = 1

        // 距列表底部还有几条时预加载下一页
        @JvmStatic
        var r1 = 3

        // 空页/错误页时是否可下拉刷新
        @JvmStatic
        var t1 = true
    }

    // 加载 index 页
    var g1: (PageRefreshLayout.() -> Unit)? = null

    private var stateView: View? = null
    private var hookedAdapter: BindingAdapter? = null

    init {
        index = startIndex
        setOnRefreshListener {
            index = startIndex
            g1?.invoke(this)
        }
        setOnLoadMoreListener {
            index += 1
            g1?.invoke(this)
        }
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        g1 = block
        return this
    }

    // 回到首页重新加载；刷新中再刷新时从首页重来（在途请求的结果由页面丢弃）
    fun refresh() {
        hideState()
        if (isRefreshing) finishRefresh(true)
        beginRefresh(false)
    }

    fun F() = refresh()

    // 显示刷新头并回到首页重新加载
    fun K() {
        hideState()
        autoRefresh()
    }

    fun c(enabled: Boolean) {
        setEnableLoadMore(enabled)
    }

    private fun list(): RecyclerView? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RecyclerView) return child
        }
        return null
    }

    private fun hook(adapter: BindingAdapter) {
        if (hookedAdapter === adapter) return
        hookedAdapter = adapter
        adapter.onBindPosition = { position ->
            if (position >= adapter.itemCount - 1 - r1) post { autoLoadMore() }
        }
    }

    /**
     * Puts a loaded page in: the first page replaces the rows, later pages are appended. An empty first page
     * shows the empty state; [hasMore] says whether another page follows.
     */
    fun addData(
        data: List<Any?>?,
        adapter: BindingAdapter? = null,
        isEmpty: () -> Boolean = { data.isNullOrEmpty() },
        hasMore: BindingAdapter.() -> Boolean = { true },
    ) {
        val target = adapter ?: list()?.bindingAdapter ?: return
        hook(target)
        if (index == startIndex) target.models = data else target.addModels(data)
        if (index == startIndex && isEmpty()) {
            showEmpty()
        } else {
            showContent(target.hasMore())
        }
    }

    // 结束本次加载
    fun finish(success: Boolean = true, hasMore: Boolean = true) {
        list()?.adapter?.let { if (it is BindingAdapter) hook(it) }
        val wasLoading = isLoading
        if (isRefreshing) finishRefresh(success)
        if (wasLoading) {
            if (!success) index -= 1
            finishLoadMore(success, !hasMore)
        } else {
            setNoMoreData(!hasMore)
        }
    }

    fun showContent(hasMore: Boolean = true) {
        hideState()
        finish(true, hasMore)
    }

    fun showEmpty() {
        finish(true, false)
        showState(emptyLayout)
    }

    fun showError() {
        val firstPage = index == startIndex
        finish(false)
        if (firstPage) showState(errorLayout)
    }

    private fun showState(layout: Int) {
        hideState()
        list()?.visibility = View.INVISIBLE
        if (layout != 0) {
            stateView = LayoutInflater.from(context).inflate(layout, this, false).also { addView(it) }
        }
        setEnableRefresh(t1)
    }

    private fun hideState() {
        stateView?.let { removeView(it) }
        stateView = null
        list()?.visibility = View.VISIBLE
        setEnableRefresh(true)
    }
}
