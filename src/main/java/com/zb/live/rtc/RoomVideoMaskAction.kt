/*
 * Sets the ticket or app-access mask flag in the manager's video mask state for the target room,
 * then refreshes the mask and notifies the feed listener.
 */
package com.zb.live.rtc

import android.os.Build

internal class RoomVideoMaskAction(
    private val manager: RtcManager,
    private val source: RoomVideoMaskState.Source,
    private val masked: Boolean,
    private val roomId: String,
) : () -> Unit {
    override fun invoke() {
        val state = manager.videoMaskState
        // A blank roomId falls back to the current room. The target is accepted only if it is
        // non-blank and either matches the current room or no room is current.
        val targetRoomId = roomId.ifBlank { manager.currentRoomId.orEmpty() }
        val roomAccepted = targetRoomId.isNotBlank() &&
            (manager.currentRoomId == null || targetRoomId == manager.currentRoomId)
        if (roomAccepted) {
            // Moving to another room clears both flags, so one room's mask does not carry over to
            // the next.
            if (state.roomId != targetRoomId) {
                state.ticketMasked = false
                state.appAccessMasked = false
                state.roomId = targetRoomId
            }
            when (source) {
                RoomVideoMaskState.Source.TICKET -> state.ticketMasked = masked
                RoomVideoMaskState.Source.APP_ACCESS -> state.appAccessMasked = masked
            }
        }
        if (!roomAccepted) {
            LiveRtcLog.d(
                "videoMask ignored source=$source room=$roomId current=${manager.currentRoomId.orEmpty()}",
            )
            return
        }
        manager.refreshVideoMask()
        // The listener is told only for an explicit room id, and it gets the combined mask.
        if (roomId.isNotBlank()) {
            manager.onFeedMuteChanged?.invoke(roomId, manager.isVideoMasked())
        }
        LiveRtcLog.d(
            "videoMasked=${manager.isVideoMasked()} source=$source requested=$masked room=${roomId.ifBlank { manager.currentRoomId.orEmpty() }} renderer=${if (Build.VERSION.SDK_INT >= 31) "RENDER_EFFECT" else "STATIC_IMAGE"}",
        )
    }
}
