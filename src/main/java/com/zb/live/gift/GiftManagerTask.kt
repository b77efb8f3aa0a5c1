/*
 * Runs one cleanup step on a GiftManager, chosen by mode, as a Runnable. Mode 0 detaches the SVGA
 * and VAP views and leaves the queues alone. Mode 1 only resets play state. Any other value resets
 * the manager, clears its foreground flag, cancels its IO coroutines and empties the in-flight
 * sources, preload count and all three queues.
 */
package com.zb.live.gift

import android.view.ViewGroup
import com.tencent.qgame.animplayer.AnimView
import kotlinx.coroutines.cancelChildren

/**
 * view 释放 / 播放状态重置 / 丢弃任务共用（mode）。
 */
class GiftManagerTask(
    private val manager: GiftManager,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            MODE_VIEW_RELEASE -> {
                manager.svgaView?.let { svga ->
                    (svga.parent as? ViewGroup)?.removeView(svga)
                }
                manager.svgaView = null
                // The VAP view is stopped before it is removed, while the SVGA view is only
                // detached.
                manager.vapView?.let { vap: AnimView ->
                    vap.stopPlay()
                    (vap.parent as? ViewGroup)?.removeView(vap)
                }
                manager.vapView = null
            }
            MODE_PLAY_STATE_RESET -> {
                manager.reset()
            }
            else -> {
                manager.reset()
                manager.foreground = false
                manager.ioScope.coroutineContext.cancelChildren()
                manager.inFlightSources.clear()
                manager.preloadingCount = 0
                manager.backgroundQueue.clear()
                manager.visibleQueue.clear()
                manager.eventQueue.clear()
            }
        }
    }

    companion object {
        /** 仅移除 playerView，不清队列 */
        const val MODE_VIEW_RELEASE = 0

        /** 重置播放状态 */
        const val MODE_PLAY_STATE_RESET = 1
    }
}
