/*
 * Merges a fetched page into the controller's paging state and room list, then looks up roomId and
 * jumps to it on a hit.
 */
package com.zb.live.sdk.feed

internal fun LiveFeedController.foundRoomInPool(
    request: LiveFeedController.PurchasedRoomLookupRequest,
    page: RecommendPage?,
    entryContext: FeedNavContext,
    roomId: String,
): LiveFeedRoom? {
    if (!isCurrentRequest(request.generation, request.context)) return null
    // Cleared before the null check so that a failed fetch also releases the loading flag.
    loadingMore = false
    if (page == null) return null

    if (request.context == FeedNavContext.RECOMMEND) {
        nextCursor = page.poolToken
    }
    currentPage = page.page
    hasMore = page.hasMore
    if (page.rooms.isNotEmpty()) appendRooms(page.rooms)

    val hitIndex = rooms.indexOfFirst { it.roomId == roomId }
    if (hitIndex < 0) return null
    applyPurchasedJump(hitIndex, entryContext)
    return rooms[hitIndex]
}
