/*
 * Runs one of several UI tasks chosen by an integer code, casting the stored receiver and argument
 * to the types that code expects. A mismatched pair throws ClassCastException only when run()
 * executes, not at construction. Codes 0, 2 and 3 act on views, and any other code posts the
 * argument as a string through LiveBridge.
 */
package com.media.blued_app.ui.mine.sign

import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zb.live.gift.GiftManager
import com.zb.live.sdk.feed.CenterLayoutListener
import com.zb.live.sdk.feed.LiveFeedPager
import com.zb.live.web.LiveBridge

/**
 * 按 [type] 在 [receiver] 上执行对应的任务，[argument] 为任务参数。
 */
class DispatchRunnable(
    @JvmField val type: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val activity = receiver as SignCenterActivity
                val anchor = argument as TextView
                // 指示条左右对齐到选中的标签
                val params = activity.titleTabs.tabIndicator.layoutParams as ConstraintLayout.LayoutParams
                // Constraining both start and end to the tab's id lines the indicator's edges up
                // with that tab.
                params.startToStart = anchor.id
                params.endToEnd = anchor.id
                // The params must be assigned back so the view relayouts with the new constraints.
                activity.titleTabs.tabIndicator.layoutParams = params
            }
            2 -> {
                val manager = receiver as GiftManager
                val container = argument as ViewGroup
                manager.detachFrom(container)
                manager.attachTo(container)
            }
            3 -> {
                val pager = receiver as LiveFeedPager
                @Suppress("UNCHECKED_CAST")
                val action = argument as () -> Unit
                pager.requestLayout()
                // 中间页的 TextureView 已可用时直接执行，否则等待下一次布局完成
                val available = pager.height > 0 && pager.findTextureView(1)?.isAvailable == true
                if (available) {
                    action()
                } else {
                    // Otherwise the action is handed to a global layout listener with the pager.
                    pager.viewTreeObserver.addOnGlobalLayoutListener(CenterLayoutListener(pager, action))
                }
            }
            else -> LiveBridge.postMessage(receiver as LiveBridge, argument as String)
        }
    }
}
