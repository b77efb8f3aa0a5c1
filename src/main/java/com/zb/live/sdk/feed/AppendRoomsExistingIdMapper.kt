/*
 * Function object that returns a room's roomId as its String key.
 */
package com.zb.live.sdk.feed

private object AppendRoomsExistingIdMapper : (LiveFeedRoom) -> String {
    override fun invoke(it: LiveFeedRoom): String = it.roomId
}
