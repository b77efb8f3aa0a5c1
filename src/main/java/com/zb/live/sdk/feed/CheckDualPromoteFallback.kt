/*
 * Re-attaches a room's playback to the centre TextureView. If the room is still neither playing
 * nor prepared, fallback steps run in order: refresh the EX video and synthesize a frame, activate
 * the preloaded player, wait on an existing EX slot, or finally play a preview with forcePrimary.
 * Each step re-binds the view and stops at the first one that succeeds. The room cover is prepared
 * afterwards whenever the current-room check passes.
 */
package com.zb.live.sdk.feed

import android.view.TextureView
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.player.LivePlayerController

/**
 * 重綁 preload EX Surface；仍無 frame 時依序嘗試合成 frame、啟用預載，最後決定是否 forcePrimary。
 */
internal fun LiveFeedController.checkDualPromoteFallback(room: LiveFeedRoom, centerTexture: TextureView) {
    // The user may have moved on during the delay, so only the still-current room is handled.
    if (currentRoom?.roomId != room.roomId) return
    val tv = centerTexture
    val rid = room.roomId
    run {
        if (LivePlayerController.isRoomPlaying(rid) || LivePlayerController.isRoomPrepared(rid)) {
            LivePlayerController.bindTextureView(room, tv)
        } else {
            LivePlayerController.bindTextureView(room, tv)
            // Binding can itself start playback, so state is checked again before any fallback
            // runs.
            if (!LivePlayerController.isRoomPlaying(rid) && !LivePlayerController.isRoomPrepared(rid)) {
                val uid = SdkRuntime.rtc.uidRegistry.uidOf(rid)
                // Frame synthesis is only tried with a connected EX channel and a nonzero uid.
                if (SdkRuntime.rtc.isExConnected(rid) && uid != 0) {
                    SdkRuntime.rtc.refreshExVideo(rid)
                    LivePlayerController.bindTextureView(room, tv)
                    if (SdkRuntime.rtc.synthesizeFrame(rid)) {
                        LivePlayerController.bindTextureView(room, tv)
                        LiveLog.e("LivePlayer", "dual_fallback synthesize_frame room=$rid uid=$uid")
                        val thrown = LivePlayerController.isRoomPlaying(rid) ||
                            LivePlayerController.isRoomPrepared(rid)
                        return@run
                    }
                }
                val ok = player.activatePreloaded(room)
                if (ok) {
                    FeedAcceptTrace.logPlayerActivatePreload(rid)
                    LivePlayerController.bindTextureView(room, tv)
                    if (LivePlayerController.isRoomPlaying(rid) || LivePlayerController.isRoomPrepared(rid)) {
                        LiveLog.e("LivePlayer", "dual_fallback soft_rebind_after_promote room=$rid")
                        return@run
                    }
                }
                // While an EX slot remains, the view waits for a real frame. Without one, primary
                // playback is forced.
                if (SdkRuntime.rtc.hasExSlot(rid)) {
                    LiveLog.e("LivePlayer", "dual_fallback keep_ex_wait_frame room=$rid")
                    FeedAcceptTrace.logPlayerPlayPreview(rid, "dual_fallback_wait_physical_frame")
                } else {
                    LiveLog.e("LivePlayer", "dual_fallback → forcePrimary room=$rid reason=no_ex_slot")
                    FeedAcceptTrace.logPlayerPlayPreview(rid, "dual_fallback")
                    player.playPreview(room, tv, forcePrimary = true)
                    val painted = LivePlayerController.isRoomPlaying(rid)
                }
            } else {
                LiveLog.e("LivePlayer", "dual_fallback soft_rebind_ok room=$rid")
            }
        }
    }
    prepareRoomCover(room.roomId)
}
