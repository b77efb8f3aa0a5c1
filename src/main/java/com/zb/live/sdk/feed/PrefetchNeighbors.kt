/*
 * Prefetches the given cover URLs into the cover cache, then logs the index and count.
 */
package com.zb.live.sdk.feed

import com.zb.live.core.log.LiveLog

internal suspend fun prefetchNeighbors(urls: List<String>, index: Int) {
    CoverImageCache.prefetch(urls)
    LiveLog.logInfo("LiveFeed", "prefetch covers around index=$index count=${urls.size}")
}
