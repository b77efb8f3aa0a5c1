/*
 * Retries a VAP item through GiftManager.retryPlay, but only if that item is still current, in the
 * same epoch and on the same view.
 */
package com.zb.live.gift

import com.tencent.qgame.animplayer.AnimView

internal class AnimEndTask(
    private val item: GiftManager.PlayItem,
    private val manager: GiftManager,
    private val animView: AnimView,
    generation: Int,
    source: String
) : Runnable {
    override fun run() {
        // Any mismatch means the item was superseded or the view was replaced, so this late task
        // does nothing.
        if (item.epoch != manager.epoch
            || manager.currentItem !== item
            || manager.vapView !== animView
        ) return
        GiftManager.retryPlay(manager, item)
    }
}
