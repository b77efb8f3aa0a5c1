/*
 * Handles a freshly loaded page of rooms. It writes a trace line and builds one payload. It stores
 * that payload as the fragment's latest recommend load event, then emits it to the web page.
 */
package com.zb.live.sdk

import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.feed.LiveFeedRoom
import com.zb.live.sdk.feed.toMap

internal class MaybeAttachNativeFeed17(
    private val feed: LiveFeedController,
    private val fragment: LiveContainerFragment
) : Function3<List<LiveFeedRoom>, Boolean, Int, Unit> {
    override fun invoke(
        rooms: List<LiveFeedRoom>,
        hasMore: Boolean,
        page: Int
    ) {

        FeedAcceptTrace.logH5Event(
            "rooms_loaded",
            "count=${rooms.size} page=$page hasMore=$hasMore",
        )
        // The same map instance is used by both the stored pair and the emitted event.
        val payload = mapOf(
            "rooms" to rooms.map { it.toMap() },
            "hasMore" to hasMore,
            "page" to page,
            "feedNavContext" to feed.navContext.bridgeName(),
        )
        // Each call overwrites the previously stored pair, and this happens before the event is
        // emitted.
        fragment.latestRecommendLoadEvent = "live_feed_rooms_loaded" to payload
        fragment.bridge.emitEvent(
            "live_feed_rooms_loaded",
            payload,
        )
    }
}
