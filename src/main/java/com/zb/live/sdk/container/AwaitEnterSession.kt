/*
 * Attempts an access-token refresh, ignoring any failure, then requests the room's enter session,
 * throwing IllegalStateException on null.
 */
package com.zb.live.sdk.container

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.sdk.feed.LiveFeedRoom

internal suspend fun LiveRoomCoordinator.awaitEnterSession(room: LiveFeedRoom): LiveEnterSession {
    runCatching { SdkRuntime.getAuth().ensureValidAccessToken(null) }
    return requestEnterSession(room) ?: error("enter room failed")
}
