/*
 * The footer is itself a centered TextView and returns itself as its view.
 */
package com.media.blued_app

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshFooter

/**
 * 上拉加载更多的 Footer：加载中 / 没有更多了
 */
class CustomRefreshFooter(context: Context) : TextView(context), RefreshFooter {

    init {
        gravity = Gravity.CENTER
        // The padding is 24 raw pixels, not dp, so it looks thinner on denser screens.
        setPadding(0, 24, 0, 24)
        setText(R.string.shell_loading_more)
    }

    override fun getView(): View = this

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        setText(if (noMoreData) R.string.shell_no_more else R.string.shell_loading_more)
        // Returning true tells the refresh layout that this footer shows the no-more state itself.
        return true
    }
}
