/*
 * Runs one of three jobs on the manager, chosen by kind: 0 ends an SVGA item, 1 ends a VAP item,
 * and any other value files a list of URLs into preload queues. Both end branches ignore a late
 * call (another epoch, another current item or a swapped view). Otherwise they clear the current
 * item, hide the view and call playNext so the queue moves on. The preload branch moves each
 * eligible URL into the queue for the requested priority, then calls pumpPreload once if any queue
 * changed.
 */
package com.zb.live.gift

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView

internal class GiftDispatchTask(
    private val payload: Any?,
    private val manager: GiftManager,
    private val target: Any?,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val item = payload as GiftManager.PlayItem
                val view = target as SVGAImageView
                if (item.epoch != manager.epoch || manager.currentItem !== item || manager.svgaView !== view) return
                manager.currentItem = null
                manager.playing = false
                view.visibility = View.GONE
                // Only the SVGA branch clears its view; the VAP branch just hides it.
                view.clear()
                manager.playNext()
            }
            1 -> {
                val item = payload as GiftManager.PlayItem
                val view = target as AnimView
                if (item.epoch != manager.epoch || manager.currentItem !== item || manager.vapView !== view) return
                manager.currentItem = null
                manager.playing = false
                view.visibility = View.GONE
                manager.playNext()
            }
            else -> {
                val sources = payload as List<String>?
                val priority = target as PreloadPriority
                var changed = 0
                for (rawSource in sources!!) {
                    val source = rawSource.trim()

                    // Blank entries and entries without a scheme separator are skipped; the next
                    // check then keeps only http and https URLs.
                    if (source.isEmpty() || !source.contains("://")) continue

                    val lower = source.lowercase()
                    if (!lower.startsWith("http://") && !lower.startsWith("https://")) continue
                    // URLs that are already cached or already downloading need no queue slot.
                    if (manager.vapFileCache.isCached(source)) continue

                    if (manager.inFlightSources.contains(source)) continue

                    val eventQ = manager.eventQueue
                    val hasInEvent = eventQ.contains(source)
                    val hasInVisible = manager.visibleQueue.contains(source)
                    val hasInBackground = manager.backgroundQueue.contains(source)

                    // If a URL sits in more than one queue, EVENT is read first, then VISIBLE,
                    // then BACKGROUND.
                    val currentPriority = if (hasInEvent) PreloadPriority.EVENT
                    else if (hasInVisible) PreloadPriority.VISIBLE
                    else if (hasInBackground) PreloadPriority.BACKGROUND else null

                    // Only move a source up to a higher priority queue
                    if (currentPriority != null && currentPriority.rank >= priority.rank) continue

                    // Removing the URL from all three queues first keeps each URL in at most one
                    // queue after the move.
                    eventQ.remove(source)
                    manager.visibleQueue.remove(source)
                    manager.backgroundQueue.remove(source)

                    val targetQueue = when (priority) {
                        PreloadPriority.EVENT -> eventQ
                        PreloadPriority.VISIBLE -> manager.visibleQueue
                        PreloadPriority.BACKGROUND -> manager.backgroundQueue
                    }
                    targetQueue.addLast(source)
                    changed++
                }
                // pumpPreload is called once per batch rather than once per URL, and not at all
                // when nothing moved.
                if (changed > 0) manager.pumpPreload()
            }
        }
    }
}
