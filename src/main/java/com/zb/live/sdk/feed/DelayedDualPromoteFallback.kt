/*
 * Suspends for 1.5 seconds, then switches to the main thread to run the dual-promote fallback
 * check. Cancellation during the delay skips the check.
 */
package com.zb.live.sdk.feed

import android.view.TextureView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 延迟 1.5 秒后回主线程检查 dual promote 回退。
 */
internal suspend fun LiveFeedController.delayedDualPromoteFallback(
    room: LiveFeedRoom,
    centerTexture: TextureView,
) {
    delay(1500L)
    withContext(Dispatchers.Main) {
        checkDualPromoteFallback(room, centerTexture)
    }
}
