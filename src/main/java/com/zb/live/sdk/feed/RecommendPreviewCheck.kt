/*
 * Tries to refresh the token, then queries one room's live status, and passes the caller's
 * generation and index through to the preview update.
 */
package com.zb.live.sdk.feed

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 查询房间 access-status；仅当结果明确为 false 时切回主线程更新预览状态。
 */
internal suspend fun LiveFeedController.checkRoomPreviewAccess(
    room: LiveFeedRoom,
    generation: Int,
    index: Int,
) {
    try {
        // Refresh errors are swallowed so that the status query still runs.
        SdkRuntime.auth.ensureValidAccessToken(minTtlMs = null)
    } catch (e: Throwable) {
        // ignore token refresh failure
    }
    runCatching { LiveFeedRepository.fetchRoomLiveStatus(room.roomId) }
        .onFailure { LiveLog.i("LiveFeed", "access-status failed room=${room.roomId}: ${it.message}", null) }
        .getOrNull()
        .let {
            // A null result from a failed query and a true result both leave state unchanged.
            if (it == false) {
                withContext(Dispatchers.Main) {
                    applyRecommendPreviewStatus(
                        generation = generation,
                        room = room,
                        index = index,
                    )
                }
                return
            }
        }
}
