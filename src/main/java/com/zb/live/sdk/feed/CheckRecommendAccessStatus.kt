/*
 * Applies a recommend access status result to the feed, and is dropped unless it is current, the
 * container is in FEED mode with RECOMMEND navigation, and the same live room still sits centered
 * at index.
 */
package com.zb.live.sdk.feed

import com.zb.live.sdk.container.LiveContainerMode

internal fun LiveFeedController.checkRecommendAccessStatus(
    issuedGen: Int,
    index: Int,
    target: LiveFeedRoom,
) {
    // A newer previewStatusGeneration makes this result stale.
    if (issuedGen != previewStatusGeneration) {
        return
    }
    if (containerModeProvider?.invoke() != LiveContainerMode.FEED) {
        return
    }
    if (navContext != FeedNavContext.RECOMMEND) {
        return
    }
    val latest = rooms.getOrNull(index) ?: return
    if (currentIndex != index || latest.roomId != target.roomId || !latest.isLive) {
        return
    }
    FeedAcceptTrace.logRecommendAccess(
        "recommend_access_status",
        target.roomId,
        0,
        "index=$index",
    )
    // onRoomFocused is called again only when markRoomClosed returns true.
    if (markRoomClosed(target.roomId)) {
        onRoomFocused?.invoke(rooms[index], index)
    }
}
