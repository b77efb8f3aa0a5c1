/*
 * On the main thread and for a current generation only, ends any pull-to-refresh and reports list
 * sync with the initial flag.
 */
package com.zb.live.sdk.feed

internal fun LiveFeedController.notifyRecommendRefreshFailed(initial: Boolean, gen: Int) {
    if (!isGenerationCurrent(gen, FeedNavContext.RECOMMEND)) return
    if (!initial) {
        recommendRefreshing = false
        onRecommendRefreshChanged?.invoke(false)
    }
    onRoomListSyncChanged?.invoke(initial)
}
