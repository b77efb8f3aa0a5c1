/*
 * Clears the controller's loading-more flag, but only while this generation and context are still
 * the current request.
 */
package com.zb.live.sdk.feed

internal fun clearLoadingIfCurrent(
    controller: LiveFeedController,
    generation: Int,
    context: FeedNavContext
) {
    if (controller.isCurrentRequest(generation, context)) {
        controller.loadingMore = false
    }
}
