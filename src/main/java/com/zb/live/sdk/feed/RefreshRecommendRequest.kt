/*
 * Fetches page one of the recommend feed and hands either the result or the failure to the main
 * thread, where stale generations are discarded.
 */
package com.zb.live.sdk.feed

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 拉取推荐首页后切回主线程应用；失败时保留当前列表并回主线程通知。 */
internal suspend fun LiveFeedController.refreshRecommendRequest(initial: Boolean, gen: Int) {
    // Token refresh failures are swallowed. The fetch still runs and reports its own error.
    runCatching {
        SdkRuntime.auth.ensureValidAccessToken(null)
    }
    val resolved = try {
        LiveFeedRepository.fetchRecommendFeed(page = 1, poolToken = "")
    } catch (cancellationException: CancellationException) {
        throw cancellationException
    } catch (t: Throwable) {
        LiveLog.i("LiveFeed", "recommend refresh failed initial=$initial; keep current feed", t)
        withContext(Dispatchers.Main) { notifyRecommendRefreshFailed(initial, gen) }
        return
    }
    withContext(Dispatchers.Main) {
        applyRecommendPage(resolved, initial, gen)
    }
}
