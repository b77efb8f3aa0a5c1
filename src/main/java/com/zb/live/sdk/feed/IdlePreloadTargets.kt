/*
 * Preloads each queued room into the player using the pager's texture view for its slot. It stops
 * as soon as preload is disabled or the settle generation moves on.
 */
package com.zb.live.sdk.feed

import com.zb.live.core.log.LiveLog

internal fun LiveFeedController.idlePreloadTargets(
    idx: Int,
    myGen: Int,
    targets: List<Triple<LiveFeedRoom, Int, String>>,
) {
    if (idlePreloadDisabled || myGen != settleGeneration || idx != currentIndex) return

    val current = rooms.getOrNull(idx)
    val roomId = current?.roomId
    // While the current room is in a dual channel, all preloading is skipped and the skip is
    // logged.
    if (roomId != null && player.isInDualChannel(roomId)) {
        FeedAcceptTrace.instance.logDualPreloadSkip(roomId, "idle_protect_wait_dual")
        return
    }

    for ((preRoom, s, source) in targets) {
        if (idlePreloadDisabled || myGen != settleGeneration) return
        val tex = pager.textureViewAt(s)
        // A slot without a texture view is logged and skipped, and the loop continues.
        if (tex != null) {
            player.preloadNext(preRoom, tex, source)
            LiveLog.instance.logInfo(
                "LiveFeed",
                "idle preload room=${preRoom.roomId} slot=$s source=$source",
            )
        } else {
            FeedAcceptTrace.instance.logDualPreloadSkip(preRoom.roomId, "idle_no_texture")
        }
    }
}
