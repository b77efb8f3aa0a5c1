/*
 * Pager-settled callback that passes the settled room to the coordinator and ignores the index
 * argument.
 */
package com.zb.live.sdk

import com.zb.live.sdk.container.LiveRoomCoordinator
import com.zb.live.sdk.feed.LiveFeedRoom

internal class MaybeAttachNativeFeed4(private val coord: LiveRoomCoordinator) : Function2<LiveFeedRoom, Int, Unit> {
    override fun invoke(
        room: LiveFeedRoom,
        index: Int
    ) {

        coord.onPagerSettled(room)
    }
}
