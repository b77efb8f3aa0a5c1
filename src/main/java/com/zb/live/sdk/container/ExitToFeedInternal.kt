/*
 * Moves the room coordinator from an open room back to the feed. It records a closed room, clears
 * the accept-trace timings and the pager's pending state, and resets the session fields. It then
 * chooses one of three playback outcomes and, last, re-enables scrolling and notifies listeners
 * with a fresh snapshot.
 */
package com.zb.live.sdk.container

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.FeedNavContext

internal class ExitToFeedInternal(
    private val roomClosed: Boolean,
    private val coordinator: LiveRoomCoordinator,
    private val keepPlayback: Boolean,
) {
    operator fun invoke() {
        val c = coordinator
        val feed = c.feedController
        if (roomClosed) {
            // Prefers the coordinator's feed room and falls back to the feed's current room. If
            // neither exists the id is blank and no room is marked closed.
            val closedRoomId = c.feedRoom?.roomId ?: feed.currentRoom()?.roomId.orEmpty()
            if (closedRoomId.isNotBlank()) {
                feed.markRoomClosed(closedRoomId)
            }
        }
        // Playback is kept only when the feed is already on the recommend nav context. With
        // keepPlayback=true and any other context, restoreRecommend is true, so effectiveKeep
        // becomes false.
        val restoreRecommend = feed.navContext != FeedNavContext.RECOMMEND
        val effectiveKeep = keepPlayback && !restoreRecommend
        val exitRoomId = c.feedRoom?.roomId ?: feed.currentRoom()?.roomId.orEmpty()
        FeedAcceptTrace.log("EXIT_TO_FEED room=$exitRoomId keepPlayback=$effectiveKeep")
        // Zeroes every timing and id in the shared accept trace so the next accept starts
        // measuring fresh.
        FeedAcceptTrace.acceptStartMs = 0L
        FeedAcceptTrace.acceptRoomId = ""
        FeedAcceptTrace.acceptIndex = -1
        FeedAcceptTrace.enterRequestMs = 0L
        FeedAcceptTrace.enterResponseMs = 0L
        FeedAcceptTrace.rtcJoinedMs = 0L
        FeedAcceptTrace.imJoinedMs = 0L
        FeedAcceptTrace.firstFrameMs = 0L
        FeedAcceptTrace.firstRenderMs = 0L
        c.resetGiftManager()
        c.mode = LiveContainerMode.FEED
        val pager = feed.pager
        pager.pendingRoomId = ""
        pager.pendingSource = ""
        pager.clearPending()
        c.overlayState = LiveOverlayState.FEED_PREVIEW
        c.enterSession = null
        c.lastRoomId = null
        c.sessionSwitched = false

        // Feed preview is paused up front, whichever branch runs below.
        SdkRuntime.rtc.setFeedPreviewPaused(true)

        when {
            restoreRecommend -> {
                c.playerController.reset()
                feed.restoreRecommendNav(shouldSettleCurrent = true)
                SdkRuntime.rtc.setFeedPreviewPaused(true)
            }
            !effectiveKeep -> {
                c.playerController.reset()
                SdkRuntime.rtc.setFeedPreviewPaused(true)
            }
            else -> {
                val room = c.feedRoom ?: feed.currentRoom()
                if (room != null) {
                    // Keeps the exited room playing in the pager's texture view at index 1. If no
                    // room is found, nothing is played and the player is not reset.
                    c.playerController.playPreview(
                        room,
                        feed.pager.getTextureView(1),
                        false,
                    )
                    SdkRuntime.rtc.setFeedPreviewPaused(true)
                }
            }
        }
        feed.traceEvent(
            "exit_to_feed",
            feed.currentRoom()?.roomId.orEmpty(),
            "",
            "keepPlayback=$keepPlayback effectiveKeep=$effectiveKeep restoreRecommend=$restoreRecommend",
        )
        c.onLoadingChanged?.invoke(false)
        feed.scrollEnabled = true
        feed.pager.scrollEnabled = true
        // The snapshot is built after mode, overlay and session fields are reset, so it reflects
        // feed state.
        c.onSnapshotChanged?.invoke(c.buildSnapshot())
        c.onReset?.invoke()
        LiveLog.logInfo(
            "LiveRoomCoord",
            "exitToFeed keepPlayback=$keepPlayback",
        )
    }
}
