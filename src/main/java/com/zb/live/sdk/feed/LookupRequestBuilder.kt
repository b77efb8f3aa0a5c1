/*
 * Claims the loading flag and snapshots the paging state into a request for the next page.
 */
package com.zb.live.sdk.feed

internal fun LiveFeedController.buildLookupRequest(): LiveFeedController.PurchasedRoomLookupRequest? {
    val ctx = navContext
    // Returning null here leaves loadingMore unchanged.
    if (!ctx.supportsLoadMore || !hasMore || loadingMore) return null
    loadingMore = true
    return LiveFeedController.PurchasedRoomLookupRequest(
        context = ctx,
        generation = requestGeneration.get(),
        page = currentPage + 1,
        poolToken = nextCursor,
    )
}
