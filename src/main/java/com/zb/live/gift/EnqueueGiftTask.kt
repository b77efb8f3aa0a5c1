/*
 * Adds a gift to the manager's pending queue and starts playback, reporting through the optional
 * callback whether the gift was accepted.
 */
package com.zb.live.gift

import android.view.ViewGroup

class EnqueueGiftTask(
    private val generation: Int,
    private val manager: GiftManager,
    private val source: String,
    private val callback: ((Boolean) -> Unit)?,
    private val layer: Int,
    private val loop: Boolean
) : Runnable {
    override fun run() {
        // A task created under an older epoch is refused with false, so gifts requested before a
        // reset are dropped.
        if (generation != manager.epoch) {
            callback?.invoke(false)
            return
        }
        val container = manager.containerRef?.get() as? ViewGroup
        // If the container view is gone, there is nowhere to play, so the gift is refused.
        if (container == null) {
            callback?.invoke(false)
            return
        }
        manager.pendingItems.addLast(
            GiftManager.PlayItem(
                source, layer, loop, generation, 0
            )
        )
        // The callback fires before playNext, so true means the gift was queued, not that it has
        // started playing.
        callback?.invoke(true)
        manager.playNext()
    }
}
