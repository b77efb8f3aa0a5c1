/*
 * Applies a fetched page to the controller, but only while its generation and context are still
 * current: it clears loading, stores the page number and hasMore, and appends any rooms.
 */
package com.zb.live.sdk.feed

internal fun commitRecommendPage(
    controller: LiveFeedController,
    generation: Int,
    context: FeedNavContext,
    pageToCommit: RecommendPage,
) {
    if (!controller.isCurrentRequest(generation, context)) return
    controller.loadingMore = false
    if (context == FeedNavContext.RECOMMEND) {
        // Only the recommend feed keeps the pool token as its next cursor.
        controller.nextCursor = pageToCommit.poolToken
    }
    controller.currentPage = pageToCommit.page
    controller.hasMore = pageToCommit.hasMore
    if (pageToCommit.rooms.isNotEmpty()) {
        controller.appendRooms(pageToCommit.rooms)
    }
}
