/*
 * Stops and resets the player for a closed room, updates the feed's record of it, and re-enables
 * paging.
 */
package com.zb.live.sdk.container

import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.LiveFeedRoom

internal fun LiveRoomCoordinator.stopRtcAndResetFeed(room: LiveFeedRoom, errCode: Int) {
    FeedAcceptTrace.logEvent("rtc_stop", room.roomId, errCode)
    playerController.stopPrimary()
    playerController.reset()
    if (errCode == 6002) feedController.markRoomClosed(room.roomId)
    val current = feedController.currentRoom()
    // The room stays in the feed only when it is still the current page; otherwise it is removed.
    if (current?.roomId != room.roomId) feedController.removeRoomById(room.roomId)
    feedController.scrollEnabled = true
    feedController.pager.isScrollEnabled = true
}
