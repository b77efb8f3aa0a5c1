/*
 * Reattaches a TextureView as the primary feed surface and rebinds remote video to it. The view is
 * stored before any other check, so it is kept even when the manager is not joined or has no
 * remote uid. With an engine, a seen first frame and an active host, it reuses the existing
 * canvas; otherwise it marks the panel attached but unbound and forces a fresh remote video setup.
 */
package com.zb.live.rtc

import android.view.TextureView

internal class ReattachFeedSurfaceLambda(
    private val texture: TextureView?,
    private val rtcManager: RtcManager
) : () -> Unit {

    override fun invoke() {
        val tv = texture ?: return
        rtcManager.primaryTexture = tv
        val uid = rtcManager.remoteUid
        if (!rtcManager.joined) return
        if (uid == 0) return

        rtcManager.emitLog(
            "RTC_REATTACH_FEED room=${rtcManager.currentRoomId ?: ""} ${tv.width}x${tv.height}"
        )

        if (rtcManager.engine != null && rtcManager.firstFrameSeen && rtcManager.hostActive) {
            rtcManager.bindFeedTexture(tv)
            rtcManager.refreshFeedPanelMask()
            val roomId = rtcManager.currentRoomId
            // The feed pool's canvas for the current room is tried first; a fresh remote canvas
            // for uid is bound only when there is no room or that rebind returns false.
            val rebound = roomId != null && rtcManager.feedPool.rebindCanvas(roomId, tv, force = false)
            if (rebound) {
                rtcManager.onFeedCanvasRebound(uid, tv)
            } else {
                rtcManager.bindRemoteCanvas(tv, uid)
            }
        } else {
            rtcManager.feedPanelAttached = true
            rtcManager.feedPanelBound = false
            rtcManager.setupRemoteVideo(uid, force = true)
            rtcManager.refreshFeedPanelMask()
            if (rtcManager.shouldNotifyRemoteVideoReady()) {
                rtcManager.onRemoteVideoReady?.invoke(uid)
            }
        }
    }
}
