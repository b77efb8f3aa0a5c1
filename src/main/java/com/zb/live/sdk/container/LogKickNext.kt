/*
 * Logs a room-closed trace whose action depends on whether a room exists at offset 1 from the
 * current one.
 */
package com.zb.live.sdk.container

import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.LiveFeedRoom

internal fun LiveRoomCoordinator.logKickNext(room: LiveFeedRoom, errCode: Int) {
    val next = feedController.selectRelativeRoom(1)
    // With no next room, the action is kick_stay_last and the detail reads next= with nothing
    // after it.
    val action = if (next != null) "kick_skip_next" else "kick_stay_last"
    FeedAcceptTrace.logRoomClosed(
        errCode = errCode,
        action = action,
        roomId = room.roomId,
        detail = "next=${next?.roomId.orEmpty()}",
    )
}
