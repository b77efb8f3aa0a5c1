package com.zb.live.gift

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity

internal class SvgaStartTask(
    private val manager: GiftManager,
    private val svgaView: SVGAImageView,
    private val generation: Int,
    private val item: GiftManager.PlayItem,
    private val videoEntity: SVGAVideoEntity,
    private val source: String
) : Runnable {
    override fun run() {
        // The view may have been swapped or the item superseded before this runs; then the loaded
        // entity is not shown. A view released while the file was parsed ends the item, as in
        // GiftManager, so the queue goes on.
        if (generation != manager.epoch
            || manager.currentItem !== item
        ) return
        if (manager.svgaView !== svgaView) {
            manager.stopItem(item)
            return
        }
        svgaView.setVideoItem(videoEntity)
        svgaView.startAnimation()
    }
}
