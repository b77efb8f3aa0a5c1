/*
 * Runs the claimed-path room entry as a suspend extension on LiveRoomCoordinator. It traces the
 * start and prepares the UI on Main. If the player can already play the room, it takes a
 * session-only entry. Otherwise it fetches a new enter session on IO, runs RTC and IM in parallel,
 * gates media and commits the entry. The caller's generation number guards each stage: after each
 * suspension point isCurrentGeneration is checked again, and the flow returns quietly if a newer
 * entry has taken over. A failure other than cancellation puts the coordinator into ROOM mode with
 * the ERROR overlay and notifies the callbacks.
 */
package com.zb.live.sdk.container

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.LiveFeedRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * claimed 路径的进房流程。
 */
internal suspend fun LiveRoomCoordinator.enterRoomClaimedBody(
    room: LiveFeedRoom,
    isSwitch: Boolean,
    allowInPlaceRtc: Boolean,
    gen: Int,
    imTicket: SdkRuntime.ImRoomIntentTicket?,
) {
            LiveLog.logInfo(
                "LiveRoomCoord",
                "enterRoom room=${room.roomId} switch=$isSwitch allowInPlace=$allowInPlaceRtc mode=$mode gen=$gen",
            )
            // currentIndex is clamped at 0, so a negative index such as -1 still gives a usable
            // position for the marked stack list.
            val enterStackIndex = feedController.currentIndex.coerceAtLeast(0)
            FeedAcceptTrace.logRoomSwitch(
                traceEvent = "coord_enter_start",
                stackIndex = enterStackIndex,
                roomId = room.roomId,
                activeRtcRoomId = enterSession?.roomId.orEmpty(),
                authRoomId = SdkRuntime.getRtc().supervisorJob.orEmpty(),
                generation = gen,
                stackRoomIds = FeedAcceptTrace.formatMarkedList(
                    enterStackIndex,
                    feedController.collectRoomIds(),
                ),
                reason = "switch=$isSwitch allowInPlace=$allowInPlaceRtc",
            )
            withContext(Dispatchers.Main) {
                prepareEnterOnMain(room)
            }

            // If this is true, the fetch and RTC path below is skipped entirely in favour of
            // enterRoomSessionOnly.
            val canUpgradeInPlace = playerController.canPlayRoom(room)
            feedController.traceEvent(
                "coord_enter_pre",
                room.roomId,
                enterSession?.roomId.orEmpty(),
                "switch=$isSwitch primaryReadyOnTarget=$canUpgradeInPlace allowInPlace=$allowInPlaceRtc gen=$gen",
            )

            onOverlayState?.invoke()
            // A switch does not fire this callback here; the failure branch below fires it for
            // both fresh entries and switches.
            if (!isSwitch) {
                onSessionSwitched?.invoke(true)
            }

            try {
                // This is computed before any reset. It is true only when the RTC runtime's
                // supervisorJob already equals this room id and RTC is active, and in that case
                // the player reset below is skipped.
                val sameRoomInPlaceReuse =
                    SdkRuntime.getRtc().supervisorJob == room.roomId &&
                        SdkRuntime.getRtc().active
                if (canUpgradeInPlace) {
                    feedController.traceEvent(
                        "coord_session_only",
                        room.roomId,
                        enterSession?.roomId.orEmpty(),
                        "switch=$isSwitch primaryVideo=${playerController.isInDualChannel(room.roomId)}",
                    )
                    FeedAcceptTrace.logCoordSessionOnly(room.roomId, isSwitch)
                    enterRoomSessionOnly(room, gen, isSwitch, imTicket)
                    return
                }

                // For a switch or ROOM mode, the generation is checked before the player is
                // touched. Example: switching to room B while RTC is active on room A and B is not
                // prepared resets the player, but if B is already prepared, the player is kept.
                if (isSwitch || mode == LiveContainerMode.ROOM) {
                    resetGiftManager()
                    if (!isCurrentGeneration(gen, room.roomId)) {
                        logStaleEnter(gen, room.roomId, "before_stop")
                        return
                    }
                    if (!sameRoomInPlaceReuse) {
                        if (!playerController.isRoomPrepared(room)) {
                            playerController.reset()
                        }
                    }
                }

                // Fetch：新房间的 enter session
                FeedAcceptTrace.markRoomClosed(room.roomId)
                // The fetch runs on IO. The entry may be superseded while it waits, so the
                // generation is checked again straight afterwards.
                val roomSession = withContext(Dispatchers.IO) {
                    fetchEnterSession(room)
                }
                if (!isCurrentGeneration(gen, room.roomId)) {
                    logStaleEnter(gen, room.roomId, "after_fetch")
                    return
                }
                // RTC 与 IM 并行；结果为空时直接结束
                val upgradedInPlace = runRtcAndImParallel(roomSession, gen, room.roomId, imTicket) {
                    // The block's result becomes upgradedInPlace, which is passed to
                    // commitRoomEntry and written into both success traces.
                    upgradeRtcInPlace(room, allowInPlaceRtc, roomSession)
                } ?: return

                // Apply：确认仍是同一房间时再提交状态
                if (!isCurrentGeneration(gen, room.roomId)) {
                    logStaleEnter(gen, room.roomId, "before_apply")
                    return
                }

                // The media gate takes both liveAccess values from the fetched session. After the
                // Main-thread resync, which is another suspension point, the generation is checked
                // once more before commit.
                applyLiveAccessMediaGate(
                    room.roomId,
                    roomSession.liveAccess,
                    roomSession.liveAccessResolved,
                )
                withContext(Dispatchers.Main) {
                    resyncRoomOnMain(room)
                }
                if (!isCurrentGeneration(gen, room.roomId)) {
                    logStaleEnter(gen, room.roomId, "before_apply_resync")
                    return
                }

                val dualChannel = playerController.isInDualChannel(room.roomId)
                commitRoomEntry(room, roomSession, isSwitch, upgradedInPlace, dualChannel)
                feedController.traceEvent(
                    "coord_enter_ok",
                    room.roomId,
                    roomSession.roomId,
                    "switch=$isSwitch upgradedInPlace=$upgradedInPlace",
                )
                FeedAcceptTrace.logCoordEnter(roomSession.roomId, isSwitch, upgradedInPlace)
                // The index is read again because currentIndex may have moved during the
                // suspensions since the start trace.
                val okStackIndex = feedController.currentIndex.coerceAtLeast(0)
                FeedAcceptTrace.logRoomSwitch(
                    traceEvent = "coord_enter_ok",
                    stackIndex = okStackIndex,
                    roomId = room.roomId,
                    activeRtcRoomId = roomSession.roomId,
                    authRoomId = SdkRuntime.getRtc().supervisorJob.orEmpty(),
                    generation = gen,
                    stackRoomIds = FeedAcceptTrace.formatMarkedList(
                        okStackIndex,
                        feedController.collectRoomIds(),
                    ),
                    reason = "switch=$isSwitch upgradedInPlace=$upgradedInPlace im=${roomSession.imChannel}",
                )
                LiveLog.logInfo(
                    "LiveRoomCoord",
                    "ROOM ready room=${roomSession.roomId} switch=$isSwitch upgradedInPlace=$upgradedInPlace gen=$gen",
                )
            } catch (t: Throwable) {
                // Cancellation is rethrown so that a cancelled coroutine is not reported as a
                // failed entry with error state and callbacks.
                if (t is CancellationException) throw t
                LiveLog.logThrowable(
                    "LiveRoomCoord",
                    "enterRoom failed switch=$isSwitch",
                    t,
                )
                // A failure from a superseded entry is dropped, so it does not overwrite state
                // that a newer entry now owns.
                if (!isCurrentGeneration(gen, room.roomId)) {
                    logStaleEnter(gen, room.roomId, "failure")
                    return
                }
                // Everything from here on runs only for the current generation. The coordinator
                // keeps the new room and ROOM mode even though entry failed.
                SdkRuntime.onDefaultNetworkChanged(room.roomId)
                // 失败也用新房 mode
                im2 = null; feedRoom = room; mode = LiveContainerMode.ROOM
                overlayState = LiveOverlayState.ERROR
                lastError = t.message ?: "enter failed"
                enterSession = null
                onSessionSwitched?.invoke(true)

                // Only RoomEnterException carries a code. Any other throwable, such as an
                // IOException, yields -1 and skips both code-specific branches.
                val code = (t as? RoomEnterException)?.code ?: -1
                // Only codes 6002 and 6018 get handleEnterPostFailure, which runs on Main.
                if (code == 6002 || code == 6018) {
                    FeedAcceptTrace.logEnterError(
                        code,
                        "enter_post_fail",
                        room.roomId,
                        "msg=${lastError.orEmpty()} switch=$isSwitch",
                    )
                    withContext(Dispatchers.Main) {
                        handleEnterPostFailure(room, code)
                    }
                }

                // The snapshot is built after the error fields are assigned, so it already shows
                // the ERROR overlay and the cleared session.
                onSnapshotChanged?.invoke(buildSnapshot())
                FeedAcceptTrace.logEnterError(
                    code,
                    "native_notify_h5",
                    room.roomId,
                    "host=${room.host} switch=$isSwitch",
                )
                // lastError falls back to "enter failed" when the throwable has no message.
                onEnterRequested?.invoke(room, lastError ?: "enter failed", code, isSwitch)
                onError?.invoke(lastError ?: "enter failed")
                // Rollback needs both conditions: a fresh entry failing with 6018 gets only the
                // post-failure handling, and a switch failing with 6002 gets no rollback.
                if (code == 6018 && isSwitch) {
                    withContext(Dispatchers.Main) {
                        rollbackSwitchOnMain(room, code)
                    }
                }
            }
    }
