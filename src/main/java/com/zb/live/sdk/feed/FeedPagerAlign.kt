/*
 * Runs a block, or resumes a suspended coroutine, once the pager has a positive height: the check
 * is posted to the pager, and if the height is still zero a CenterLayoutListener runs it on a
 * later global layout.
 */
package com.zb.live.sdk.feed

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** 等 [LiveFeedPager] 完成布局（高度大于 0）后再继续。 */
object FeedPagerAlign {

    suspend fun awaitCenterLayout(pager: LiveFeedPager) {
        suspendCancellableCoroutine<Unit> { cont ->
            whenCenterLayoutReady(pager) { cont.resume(Unit) }
        }
    }

    fun runAfterCenterLayout(pager: LiveFeedPager, block: () -> Unit) = whenCenterLayoutReady(pager, block)

    fun whenCenterLayoutReady(pager: LiveFeedPager, block: () -> Unit) {
        pager.post {
            if (pager.height > 0) {
                block()
            } else {
                pager.viewTreeObserver.addOnGlobalLayoutListener(CenterLayoutListener(pager, block))
            }
        }
    }
}
