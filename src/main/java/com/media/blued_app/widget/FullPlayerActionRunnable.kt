/*
 * Runs one of two deferred actions on a FullPlayerView, chosen by action: 0 hides guideLayout and
 * then calls hideAllWidgetBlock in a main-dispatcher coroutine; any other value switches the line
 * and shows a toast.
 */
package com.media.blued_app.widget

import android.view.View
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FullPlayerActionRunnable(
    val target: FullPlayerView,
    val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                target.guideLayout.visibility = View.GONE
                GlobalScope.launch(Dispatchers.Main) {
                    target.hideAllWidgetBlock()
                }
            }
            else -> {
                // Any nonzero action, negative values included, lands here; the toast is shown
                // once switchToLine returns.
                FullPlayerView.switchToLine(target)
                ToastUtil.show("切换线路失败,使用当前线路播放")
            }
        }

    }
}
