/*
 * Suspends for the delay, then preloads the targets on the main thread only if idle preload is
 * enabled and the generation and index are unchanged.
 */
package com.zb.live.sdk.feed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun LiveFeedController.idlePreloadAfterDelay(
    delayMs: Long,
    idx: Int,
    myGen: Int,
    targets: List<Triple<LiveFeedRoom, Int, String>>,
) {
    if (delayMs > 0) delay(delayMs)
    if (idlePreloadDisabled || myGen != settleGeneration || idx != currentIndex) return

    withContext(Dispatchers.Main) {
        idlePreloadTargets(idx, myGen, targets)
    }
}
