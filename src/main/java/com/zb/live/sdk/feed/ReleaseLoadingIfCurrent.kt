/*
 * Clears loadingMore only when isCurrentRequest accepts the request.
 */
package com.zb.live.sdk.feed

internal fun LiveFeedController.releaseLoadingIfCurrent(request: LiveFeedController.PurchasedRoomLookupRequest) {
    if (isCurrentRequest(request.generation, request.context)) {
        loadingMore = false
    }
}
