/*
 * Delegates to the feed controller's post-enter video resync for the room, suspending while it
 * runs.
 */
package com.zb.live.sdk.container

import com.zb.live.sdk.feed.LiveFeedRoom

internal class SessionOnlyResync(
    private val coordinator: LiveRoomCoordinator,
    private val room: LiveFeedRoom,
) {
    suspend operator fun invoke() {
        coordinator.feedController.resyncVideoAfterEnterAwait(room)
    }
}
