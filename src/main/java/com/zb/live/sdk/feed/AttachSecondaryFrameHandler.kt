/*
 * Handles the first frame on the secondary channel for a room. For a non-centered room it only
 * records a neighbor trace event and refreshes slots. For the centered room, a room that is
 * already playing just gets its cover prepared. Otherwise the preloaded player is activated, and
 * the cover is prepared only if that succeeds.
 */
package com.zb.live.sdk.feed

private class AttachSecondaryFrameHandler(
    private val controller: LiveFeedController,
) : (String, Int) -> Unit {
    override fun invoke(roomId: String, videoWidth: Int) {
        FeedAcceptTrace.log(
            "RTC_DUAL_FIRST_FRAME room=$roomId pagerIndex=${controller.currentIndex} ${FeedAcceptTrace.formatDelta()}",
        )
        val centerRoom = controller.currentRoom()
        // With no centered room, the frame is only logged.
        val centerRoomId = centerRoom?.roomId ?: return
        if (centerRoomId == roomId) {
            if (controller.player.isRoomPlaying(roomId)) {
                controller.prepareRoomCover(roomId)
                return
            }
            val target = controller.findRoomById(roomId) ?: return
            // A failed activation leaves the cover untouched and just refreshes the slots.
            if (!controller.player.activatePreloaded(target)) {
                controller.pager.updateSlots()
                return
            }
            FeedAcceptTrace.logPlayerActivatePreload(roomId)
            controller.prepareRoomCover(roomId)
            return
        }
        controller.traceEvent(
            event = "secondary_frame_neighbor",
            roomId = centerRoomId,
            enterSessionRoom = "",
            detail = "secondaryFrame=$roomId",
        )
        controller.pager.updateSlots()
    }
}
