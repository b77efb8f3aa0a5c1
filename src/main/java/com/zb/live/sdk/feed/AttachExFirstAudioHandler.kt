/*
 * Handles an early-audio event for a room. Events for any room other than the centered one are
 * dropped, as are events when no room is centered. For the centered room it logs an audit record,
 * then prepares the room cover and refreshes the pager slots.
 */
package com.zb.live.sdk.feed

import com.zb.live.core.internal.SdkRuntime

private class AttachExFirstAudioHandler(
    private val controller: LiveFeedController,
) : (String, Int) -> Unit {
    override fun invoke(roomId: String, uid: Int) {
        val centerRoomId = controller.currentRoom()?.roomId ?: return
        if (roomId != centerRoomId) {
            return
        }
        val idx = controller.currentIndex
        // slotRoomId carries the RTC's current room, or an empty string when there is none.
        val rtcRoom = SdkRuntime.rtc.currentRoomId.orEmpty()
        val playing = controller.player.isRoomPlaying(roomId)
        val prepared = controller.player.isRoomPrepared(roomId)
        FeedAcceptTrace.logVideoAudit(
            type = "ex_first_audio",
            sequence = null,
            index = idx,
            centerRoomId = roomId,
            slotRoomId = rtcRoom,
            peerRoomId = null,
            isPlaying = playing,
            isPrepared = prepared,
            detail = "audio_before_or_with_video",
        )
        controller.prepareRoomCover(roomId)
        controller.pager.updateSlots()
    }
}
