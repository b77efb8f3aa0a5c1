/*
 * Applies a fetched recommend page on the main thread. It drops results from stale generations and
 * ends a pull-to-refresh, then stores paging state and swaps the room pool. Finally it either
 * re-enters a room or resets the player when the page is empty.
 */
package com.zb.live.sdk.feed

import com.zb.live.core.log.LiveLog

/** 应用推荐分页；在主线程调用。 */
internal fun LiveFeedController.applyRecommendPage(
    resolved: RecommendPage,
    initial: Boolean,
    gen: Int,
) {
    if (!isGenerationCurrent(gen, FeedNavContext.RECOMMEND)) return
    if (!initial) {
        recommendRefreshing = false
        onRecommendRefreshChanged?.invoke(false)
    }
    nextCursor = resolved.poolToken
    currentPage = resolved.page
    hasMore = resolved.hasMore
    if (resolved.rooms.isNotEmpty()) {
        val resolvedSource = resolved.rooms
        // Keeps the viewer on the same room if it is still listed. Otherwise the old index is
        // clamped, so index 7 with 5 rooms gives 4, and no index gives 0.
        val i = currentRoom?.roomId?.let { id ->
            resolvedSource.indexOfFirst { it.roomId == id }.takeIf { it >= 0 }
        } ?: currentIndex.takeIf { it >= 0 }?.coerceIn(0, resolvedSource.lastIndex) ?: 0
        replaceRoomPool(i, resolvedSource)
        onRoomsReplaced?.invoke(resolvedSource, resolved.hasMore, currentPage)
        val room = resolvedSource[i]
        currentIndex = -1
        enterRoom(i, room, true)
    } else {
        replaceRoomPool(0, resolved.rooms)
        onRoomsReplaced?.invoke(resolved.rooms, resolved.hasMore, currentPage)
        currentIndex = -1
        player.reset()
        LiveLog.i("LiveFeed", "recommend empty", null)
    }
}
