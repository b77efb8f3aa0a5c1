/*
 * Fetches one page for a lookup request by picking the repository call that matches its navigation
 * context, and returns null for other contexts or on failure.
 */
package com.zb.live.sdk.feed

import java.util.concurrent.CancellationException

/**
 * Cancellation is rethrown so coroutine cancellation still propagates; every other failure becomes
 * null, the same result as an unsupported context.
 */
internal fun fetchRecommendPage(request: LiveFeedController.PurchasedRoomLookupRequest): RecommendPage? =
    runCatching {
        when (request.context) {
            FeedNavContext.RECOMMEND -> {
                // Only this context passes the pool token.
                LiveFeedRepository.fetchRecommendFeed(
                    page = request.page,
                    poolToken = request.poolToken,
                )
            }

            FeedNavContext.DISCOVER_FEED -> {
                LiveFeedRepository.fetchDiscoverFeed(page = request.page)
            }

            FeedNavContext.FOLLOW_RECOMMEND -> {
                LiveFeedRepository.fetchFollowRecommend(page = request.page)
            }

            FeedNavContext.FOLLOWING -> {
                LiveFeedRepository.fetchFollowingFeed(startPage = request.page)
            }

            else -> null
        }
    }.onFailure { e ->
        if (e is CancellationException) throw e
    }.getOrNull()
