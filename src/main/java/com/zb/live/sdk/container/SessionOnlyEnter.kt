/*
 * Enters only a room session. A failure in the token refresh attempt is ignored, and a null
 * session from the coordinator raises an error.
 */
package com.zb.live.sdk.container

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.sdk.feed.LiveFeedRoom

internal class SessionOnlyEnter(
    private val coordinator: LiveRoomCoordinator,
    private val room: LiveFeedRoom,
) {
    suspend operator fun invoke(): LiveEnterSession {
        runCatching { SdkRuntime.auth.ensureValidAccessToken(null) }
        return coordinator.requestEnterSession(room)
            ?: error("enter room failed")
    }
}
