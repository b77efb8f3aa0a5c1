package com.zb.live.sdk.container

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.feed.FeedNavContext
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.feed.LiveFeedRoom
import com.zb.live.sdk.player.LivePlayerController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

/**
 * 直播 UI + 公开 Feed 视频表面的协调者。
 */
internal class LiveRoomCoordinator(
    private val feedController: LiveFeedController,
    private val playerController: LivePlayerController
) {

/**
 * Reading mode before it is assigned throws UninitializedPropertyAccessException, and
 * enterRoomByIdImpl reads it on every call.
 */
private lateinit var mode: LiveContainerMode
private val generation = AtomicInteger()


    private suspend fun applyFeedPoolRooms(
        rooms: List<LiveFeedRoom>,
        roomId: String,
        feedContext: FeedNavContext?,
        page: Int,
        hasMore: Boolean
    ) {
        // Passes true for usePassedPoolDirectly, unlike showPagerAndApplyRoomPool, which passes
        // false.
        feedController.applyRoomPool(rooms, roomId, feedContext, true, page, hasMore)
    }

    private fun applyMediaGate(access: LiveAccessState, roomId: String) {
        val mediaAllowed = access.finalAllowed
        // restricted is true when access is denied, and the same flag goes to both the audio and
        // video calls for the room.
        val restricted = !mediaAllowed
        feedController.updateAccessMode(access.accessMode, access.entitled)
        SdkRuntime.rtc.setRemoteAudioForRoom(roomId, restricted)
        SdkRuntime.rtc.setRemoteVideoForRoom(roomId, restricted)
        feedController.markRoomReady(roomId, mediaAllowed)
    }

    // region 尽量复用候选房间。

    private suspend fun showPagerAndApplyRoomPool(
        poolRooms: List<LiveFeedRoom>,
        roomId: String,
        ctx: FeedNavContext,
        page: Int,
        hasMore: Boolean
    ) {
        feedController.showPager()
        feedController.applyRoomPool(
            feedRooms = poolRooms,
            selectedRoomId = roomId,
            feedNavContext = ctx,
            usePassedPoolDirectly = false,
            nextPage = page,
            hasMore = hasMore
        )
    }

    private suspend fun enterRoomByIdImpl(
        roomId: String,
        maxLookupPages: Int,
        lookupGeneration: Int,
        immediateImTicket: SdkRuntime.ImRoomIntentTicket?,
        rooms: List<LiveFeedRoom>?,
        feedContext: FeedNavContext?,
        preferCurrentPool: Boolean,
        page: Int,
        hasMore: Boolean
    ) {
        // An empty candidate list counts as none, so no pool is applied for it.
        val candidateRooms = rooms?.takeIf { it.isNotEmpty() }
        val loadedRoom = if (preferCurrentPool) {
            feedController.findOrLoadRoom(
                roomId = roomId,
                maxPages = maxLookupPages,
                feedNavContext = feedContext
            )
        } else null
        // True only when preferCurrentPool was set and findOrLoadRoom returned a room.
        val usedCachedRoom = loadedRoom != null
        val room = loadedRoom ?: run {
            var reloadedRoom: LiveFeedRoom? = null
            if (feedContext != null && candidateRooms != null) {
                // The pager is shown and the candidate pool applied on the main dispatcher before
                // the room is looked up again in that pool.
                withContext(Dispatchers.Main) {
                    showPagerAndApplyRoomPool(candidateRooms, roomId, feedContext, page, hasMore)
                }
                reloadedRoom = feedController.findRoomById(roomId)
            }
            // If neither pool holds the room, a placeholder built from roomId alone is entered,
            // with zero and empty fields.
            reloadedRoom ?: feedController.findRoomById(roomId)
                ?: LiveFeedRoom(roomId, "", "", "", "", 0, "", "", 0, 0L, 0L, true, 0)
        }
        // 已有更新的进房请求时放弃本次结果。
        if (lookupGeneration != generation.get()) return
        // A passed-in ticket is reused; otherwise a new enter intent is requested.
        val imTicket = immediateImTicket ?: SdkRuntime.enterRoomIntent(roomId)
        feedController.traceEvent(
            "pool_enter_by_id",
            roomId,
            "",
            message = buildString {
                append("ctx=")
                append(feedContext?.bridgeName().orEmpty())
                append(" pool=")
                append(rooms?.size ?: 0)
                append(" usedCurrentPool=")
                append(usedCachedRoom)
                append(" lookupPages=")
                append(maxLookupPages)
                append(" mode=")
                append(mode)
                append(" isSwitch=")
                append(mode == LiveContainerMode.ROOM)
                append(" settled=")
                append(feedController.isSettledReady(room))
            }
        )
        LiveLog.i(
            "LiveRoomCoord",
            "enterRoomById roomId=$roomId mode=$mode pool=${rooms?.size} usedCurrentPool=$usedCachedRoom settled=${feedController.isSettledReady(room)}"
        )
        val rtc = SdkRuntime.rtc
        // A switch means the container is already in ROOM mode. A media session counts as existing
        // when RTC is on this room or the player is playing it.
        enterRoomClaimed(
            room = room,
            isSwitch = mode == LiveContainerMode.ROOM,
            hadMediaSession = (rtc.currentRoomId == roomId && rtc.joined) ||
                playerController.isRoomPlaying(room.roomId) ||
                rtc.currentRoomId == room.roomId,
            immediateImTicket = imTicket
        )
    }
    // endregion

    internal fun settleRoomChannel(room: LiveFeedRoom) {
        // Skipped when the room is already the primary player or already settled.
        if (
            !playerController.isPrimaryActive(room) &&
            !feedController.isSettledReady(room)
        ) {
            // 已是当前 RTC 房间时跳过；否则仅对可播放或已预加载的房间结算。
            if (
                SdkRuntime.rtc.currentRoomId != room.roomId &&
                (playerController.canPlayRoom(room) || playerController.isPreloaded(room.roomId))
            ) {
                playerController.settleDualChannel(room)
            }
        }
    }

    private suspend fun resyncVideoAfterEnterClaimed(room: LiveFeedRoom) {
        feedController.resyncVideoAfterEnterAwait(room)
    }

}
