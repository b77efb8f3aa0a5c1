/*
 * Retries the given item through GiftManager.retryPlay, but only while it is still the current
 * item in the same epoch.
 */
package com.zb.live.gift

internal class ItemEndTask(
    private val generation: Int,
    private val manager: GiftManager,
    private val item: GiftManager.PlayItem,
    private val source: String
) : Runnable {
    override fun run() {
        if (generation != manager.epoch || manager.currentItem !== item) return
        GiftManager.retryPlay(manager, item)
    }
}
