/*
 * When roomId matches a loaded room, applies the purchased jump and returns that room; otherwise
 * returns null.
 */
package com.zb.live.sdk.feed

internal fun LiveFeedController.alignRoomIfPresent(
    roomId: String,
    entryContext: FeedNavContext,
): LiveFeedRoom? {
    val index = rooms.indexOfFirst { it.roomId == roomId }
    if (index < 0) return null
    applyPurchasedJump(index, entryContext)
    return rooms[index]
}
