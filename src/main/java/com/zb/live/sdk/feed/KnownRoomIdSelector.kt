/*
 * Function object that maps a feed room to its room id.
 */
package com.zb.live.sdk.feed

internal object KnownRoomIdSelector : (LiveFeedRoom) -> String {
    override fun invoke(room: LiveFeedRoom): String = room.roomId
}
