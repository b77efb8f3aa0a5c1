/*
 * Fetches the next page for a feed context off the main thread and commits it on the main thread.
 * Rooms are filtered against knownRoomIds, so rooms already seen are dropped, and an empty page
 * with more behind it is skipped. Each pass first checks that the generation and context are still
 * current and stops silently if not. A failed fetch clears the loading flag and logs instead of
 * committing.
 */
package com.zb.live.sdk.feed

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadMore(
    nextPage: Int,
    token: String,
    controller: LiveFeedController,
    generation: Int,
    context: FeedNavContext,
    knownRoomIds: MutableSet<String>,
) {
    // A failed token refresh is ignored, and the fetch goes ahead anyway.
    runCatching {
        SdkRuntime.auth.ensureValidAccessToken(null)
    }
    var page = nextPage
    var poolToken = token
    var attempts = 0
    var pageToCommit: RecommendPage? = null

    while (pageToCommit == null) {
        // Checked before every fetch, so a superseded request stops without fetching again or
        // committing.
        if (!controller.isCurrentRequest(generation, context)) return

        val result = runCatching {
            when (context) {
                FeedNavContext.RECOMMEND ->
                    LiveFeedRepository.fetchRecommendFeed(page = page, poolToken = poolToken)
                FeedNavContext.DISCOVER_FEED ->
                    LiveFeedRepository.fetchDiscoverFeed(page = page)
                FeedNavContext.FOLLOW_RECOMMEND ->
                    LiveFeedRepository.fetchFollowRecommend(page = page)
                FeedNavContext.FOLLOWING ->
                    LiveFeedRepository.fetchFollowingFeed(startPage = page)
                else -> return
            }
        }

        // Cancellation is rethrown so coroutine cancellation still propagates; any other error
        // ends the load after the flag is cleared.
        val fetched = result.getOrElse { error ->
            if (error is CancellationException) throw error
            withContext(Dispatchers.Main) {
                clearLoadingIfCurrent(controller, generation, context)
            }
            LiveLog.logWithError(
                "LiveFeed",
                "loadMore failed context=$context page=$page",
                error,
            )
            return
        }

        // add returns false for ids already in the set, so repeats are dropped and new ids are
        // recorded as a side effect; blank ids are never recorded.
        val newRooms = fetched.rooms.filter { room ->
            room.roomId.isNotBlank() && knownRoomIds.add(room.roomId)
        }
        attempts += 1

        // Skip ahead past pages that bring no new rooms, up to three tries.
        if (newRooms.isEmpty() && fetched.hasMore && attempts < 3) {
            // For example, an empty page 4 with hasMore on the first attempt leads to a fetch of
            // page 5 with the returned pool token.
            page = fetched.page + 1
            poolToken = fetched.poolToken
            continue
        }

        // By the third attempt even an empty page is committed, so hasMore, the page number and
        // the cursor still advance.
        pageToCommit = RecommendPage(
            rooms = newRooms,
            hasMore = fetched.hasMore,
            page = fetched.page,
            poolToken = fetched.poolToken,
        )
    }

    // The commit checks again on the main thread, because the request may have been superseded
    // during the fetch.
    withContext(Dispatchers.Main) {
        commitRecommendPage(controller, generation, context, pageToCommit!!)
    }
}
