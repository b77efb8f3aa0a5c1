/*
 * Connects pager gestures to the feed controller. Scroll progress goes to the controller's
 * page-state callback. A neighbor peeking in can clear its ready and closed flags and preload into
 * the matching side texture view. Settling on a page resets FeedAcceptTrace for a new sequence
 * before settleRoom runs. Drags switch idle preloading off and on, and taps and overscroll map to
 * room-close and recommend-refresh callbacks.
 */
package com.zb.live.sdk.feed

import android.os.SystemClock
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.container.LiveContainerMode

private class AttachPagerListener(
    private val controller: LiveFeedController,
) : LiveFeedPager.Listener {
    override fun onPageScroll(index: Int, offset: Float, offsetPixels: Int, centerRoomId: String) {
        controller.onPageStateChanged?.invoke(index, offset, offsetPixels, centerRoomId)
    }

    /**
     * Flags are updated for every peek, including direction 0, which then returns before any
     * preload.
     */
    override fun onNeighborPeek(room: LiveFeedRoom, direction: Int) {
        val peerId = room.roomId
        FeedAcceptTrace.log("PAGER_DRAG_PRELOAD room=$peerId dir=$direction ${FeedAcceptTrace.formatDelta()}")
        // While access is revealed, removing the flag makes ready lookups return null for this
        // room until it is set again.
        if (controller.isAccessRevealed()) {
            controller.roomReadyFlags.remove(peerId)
            controller.pager.updateSlots()
        }
        // Rooms with ticketShowStatus 2 or -1 lose any closed mark.
        if (room.ticketShowStatus == 2 || room.ticketShowStatus == -1) {
            controller.closedRoomIds.remove(peerId)
            controller.pager.updateSlots()
        }
        // A preload needs a nonzero direction, a current index of 0 or more, and a peer whose RTC
        // is ready.
        if (direction == 0 || controller.currentIndex < 0 || !room.isRtcReady) {
            return
        }
        val centerRoomId = controller.currentRoom()?.roomId
        if (centerRoomId != null && centerRoomId != peerId) {
            // If the centered room is still waiting on the dual channel, the preload is skipped so
            // that wait is left alone.
            if (controller.player.isWaitingDual(centerRoomId)) {
                FeedAcceptTrace.logDualPreloadSkip(peerId, "protect_wait_dual")
                LiveLog.logInfo(
                    "LiveFeed",
                    "drag_preload_skip reason=protect_wait_dual center=$centerRoomId wanted=$peerId dir=$direction",
                )
                return
            }
        }
        // Direction 1 preloads into texture view 2, and direction -1 into view 0, either side of
        // the center view 1.
        val peerView = controller.pager.getTextureView(
            if (direction > 0) 2 else 0,
        )
        controller.player.preloadNext(
            room = room,
            textureView = peerView,
            reason = "drag_dir_$direction",
        )
        LiveLog.logInfo("LiveFeed", "drag preload dir=$direction room=$peerId")
    }

    override fun onPageSettled(room: LiveFeedRoom, index: Int) {
        // A pending room-closed timestamp is cleared and logged here, so the closed phase ends
        // with this settle.
        if (FeedAcceptTrace.roomClosedAt > 0L) {
            FeedAcceptTrace.roomClosedAt = 0L
            FeedAcceptTrace.log("ROOM_CLOSED phase=enter_post_reset reason=pager_settle ${FeedAcceptTrace.formatDelta()}")
        }
        val acceptedRoomId = room.roomId
        // Each settle starts a new trace sequence: the start time and the accepted room and index
        // are recorded, and seq is incremented and copied into sequence.
        FeedAcceptTrace.startTimeMs = SystemClock.elapsedRealtime()
        FeedAcceptTrace.acceptRoomId = acceptedRoomId
        FeedAcceptTrace.acceptIndex = index
        FeedAcceptTrace.seq++
        FeedAcceptTrace.sequence = FeedAcceptTrace.seq
        // Preload and join timings are kept only when settling on the room they were recorded for.
        if (FeedAcceptTrace.preloadRoomId != acceptedRoomId || FeedAcceptTrace.preloadTime <= 0L) {
            FeedAcceptTrace.preloadTime = 0L
            FeedAcceptTrace.joinTime = 0L
        }
        // Frame, audio, reveal and cover timings always restart at zero. preloadRoomId then points
        // at this room, so a later settle on the same room keeps preloadTime and joinTime while
        // preloadTime is still positive.
        FeedAcceptTrace.firstFrameTime = 0L
        FeedAcceptTrace.firstAudioTime = 0L
        FeedAcceptTrace.videoRevealTime = 0L
        FeedAcceptTrace.coverHideTime = 0L
        FeedAcceptTrace.preloadRoomId = acceptedRoomId
        FeedAcceptTrace.log(
            "PAGER_SETTLE seq=${FeedAcceptTrace.seq} index=$index room=$acceptedRoomId " +
                "source=pager t=${FeedAcceptTrace.startTimeMs}",
        )
        FeedAcceptTrace.log(
            "RTC_PERF phase=settle seq=${FeedAcceptTrace.sequence} room=$acceptedRoomId " +
                "preloadAge=${FeedAcceptTrace.formatElapsed(FeedAcceptTrace.preloadTime)} " +
                "joinAge=${FeedAcceptTrace.formatElapsed(FeedAcceptTrace.joinTime)} " +
                FeedAcceptTrace.formatDelta(),
        )
        controller.settleRoom(index, room)
    }

    override fun onOverscrollRelease() {
        // An overscroll release is passed on as a pull-triggered recommend refresh.
        controller.refreshRecommend(triggeredByPull = true)
    }

    override fun onRoomTapped(room: LiveFeedRoom) {
        // Taps are ignored only in ROOM mode; when no mode provider is set, the tap still reaches
        // onRoomClosed.
        if (controller.containerModeProvider?.invoke() == LiveContainerMode.ROOM) {
            return
        }
        controller.onRoomClosed?.invoke(room)
    }

    override fun onDraggingChanged(dragging: Boolean) {
        // Idle preload stays disabled for the whole drag, and pending idle work is cancelled at
        // drag start; drag end only re-enables it.
        controller.idlePreloadDisabled = dragging
        if (dragging) {
            controller.cancelIdlePreload()
        }
        val mode = controller.containerModeProvider?.invoke()?.name ?: "-"
        val pager = controller.pager
        val idx = pager.currentIndex
        val offset = pager.dragOffset
        val scrollEnabled = pager.scrollEnabled
        if (FeedAcceptTrace.isLoggable()) {
            // Mode logs as "-" when there is no provider or when its name is blank.
            val modeText = mode.takeIf { it.isNotBlank() } ?: "-"
            if (dragging) {
                FeedAcceptTrace.log(
                    "PAGER_DRAG_START idx=$idx offset=${offset.toInt()} scroll=$scrollEnabled " +
                        "mode=$modeText ${FeedAcceptTrace.formatDelta()}",
                )
            } else {
                FeedAcceptTrace.log(
                    "PAGER_DRAG_END idx=$idx offset=${offset.toInt()} mode=$modeText ${FeedAcceptTrace.formatDelta()}",
                )
            }
        }
        // The loading callback follows the drag state, true at drag start and false at drag end.
        controller.onLoadingChanged?.invoke(dragging)
    }
}
