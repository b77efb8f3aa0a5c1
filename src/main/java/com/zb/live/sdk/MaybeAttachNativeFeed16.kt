/*
 * Handles a page of rooms appended to the feed. It writes a trace line, then sends the rooms and
 * their paging data to the web page as a live_feed_rooms_appended bridge event. Unlike the
 * rooms-loaded handler, it includes totalSize and does not store the event on the fragment.
 */
package com.zb.live.sdk

import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.feed.LiveFeedRoom
import com.zb.live.sdk.feed.toMap

internal class MaybeAttachNativeFeed16(
    private val feed: LiveFeedController,
    private val fragment: LiveContainerFragment
) : Function4<List<LiveFeedRoom>, Int, Boolean, Int, Unit> {
    override fun invoke(
        rooms: List<LiveFeedRoom>,
        totalSize: Int,
        hasMore: Boolean,
        page: Int
    ) {

        // The nav context's bridge name tags both the trace and the event, so the two can be
        // matched.
        val ctxTag = feed.navContext.bridgeName()
        FeedAcceptTrace.logH5Event(
            "rooms_appended",
            "ctx=$ctxTag count=${rooms.size} total=$totalSize page=$page",
        )
        // Each room is converted with toMap so the bridge payload holds plain maps.
        fragment.bridge.emitEvent(
            "live_feed_rooms_appended",
            mapOf(
                "rooms" to rooms.map { it.toMap() },
                "totalSize" to totalSize,
                "hasMore" to hasMore,
                "page" to page,
                "feedNavContext" to ctxTag,
            ),
        )
    }
}
