/*
 * Plays live-room video on one center TextureView by routing each request through the shared
 * SdkRuntime.rtc engine. A request either promotes an already warmed secondary feed to the
 * primary, or joins the primary channel cold. playPreview and activatePreloaded choose between
 * those paths, and settleDualChannel combines them after a swipe settles and then traces the
 * result. The companion's preloadNext warms a secondary feed for a neighbouring slot ahead of
 * time. The only state held here is activeRoomId; join flags, currentRoomId and the feed pool live
 * in SdkRuntime.rtc and are shared with its other callers.
 */
package com.zb.live.sdk.player

import android.os.SystemClock
import android.view.TextureView
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.LiveFeedRoom

/**
 * Holds a single field, activeRoomId; every other piece of playback state is read from or written
 * to SdkRuntime.rtc.
 */
class LivePlayerController {
    /**
     * It is written before a join completes, so it names the room last requested, not necessarily
     * the one rendering. It is volatile so that reads on other threads see the latest write.
     */
    @Volatile
    var activeRoomId: String? = null

    fun playPreview(
        room: LiveFeedRoom,
        center: TextureView?,
        forcePrimary: Boolean = false,
    ) {
        val roomId = room.roomId
        // The guards run in order: credentials, appId, then view. Each failure logs and returns
        // without touching activeRoomId or rtc.
        if (!room.isRtcReady) {
            LiveLog.logWarn("LivePlayer", "skip preview — missing rtc credentials room=$roomId", null)
            return
        }

        val appId = SdkRuntime.tokenStore.getAppId()
        if (appId.isBlank()) {
            LiveLog.logError("LivePlayer", "agora appId missing", null)
            return
        }

        if (center == null) {
            LiveLog.logError("LivePlayer", "playPreview requires center slot TextureView room=$roomId", null)
            return
        }

        // On a repeat request for the same room, it returns early only when joined and renderable.
        // If joined with no surface, or not joined at all, it falls through and joins again.
        if (!forcePrimary && activeRoomId == roomId) {
            if (SdkRuntime.rtc.isJoined) {
                if (SdkRuntime.rtc.isPrimaryRenderable) {
                    LiveLog.logInfo("LivePlayer", "already playing room=$roomId")
                    return
                }
                LiveLog.logInfo("LivePlayer", "rejoin preview room=$roomId (joined but no video surface)")
            }
        }

        // A warm feed that promotes is switched in without a join. A feed needing refresh records
        // the room and waits. Any other active feed falls through to the cold join below.
        if (!forcePrimary && SdkRuntime.rtc.isFeedActive(roomId)) {
            if (SdkRuntime.rtc.isFeedWarm(roomId) &&
                SdkRuntime.rtc.tryPromoteFeedSecondary(roomId)
            ) {
                activeRoomId = roomId
                FeedAcceptTrace.logPlayerPromoteSecondary(roomId, true)
                bindTextureView(room, center)
                LiveLog.logInfo("LivePlayer", "playPreview switch_sub room=$roomId")
                return
            }
            if (SdkRuntime.rtc.needsFeedRefresh(roomId)) {
                LiveLog.logInfo("LivePlayer", "playPreview wait dual room=$roomId")
                activeRoomId = roomId
                return
            }
        }

        // With forcePrimary, rtc is asked to leave this room's secondary feed before the cold
        // join.
        if (forcePrimary) {
            SdkRuntime.rtc.leaveFeedExForColdPrimary(roomId)
        }

        LiveLog.logInfo(
            "LivePlayer",
            "playPreview room=$roomId channel=${room.rtcChannel} texture=${center.width}x${center.height} " +
                "available=${center.isAvailable} forcePrimary=$forcePrimary",
        )

        // primaryTextureView is assigned before joinPrimary so the join has its render target.
        activeRoomId = roomId
        SdkRuntime.rtc.logTrace("RTC_PREVIEW_START room=$roomId ch=${room.rtcChannel}")
        SdkRuntime.rtc.primaryTextureView = center
        SdkRuntime.rtc.joinPrimary(room.rtcUid, room.hostUid, roomId, room.rtcChannel, room.rtcToken, appId)
    }

    /**
     * Returns true when the room is shown, or soon will be, without a new join. It returns false
     * when the caller must join. A failed promotion is traced even if a later check succeeds.
     */
    fun activatePreloaded(room: LiveFeedRoom): Boolean {
        val roomId = room.roomId
        if (!room.isRtcReady) return false

        if (SdkRuntime.rtc.tryPromoteFeedSecondary(roomId)) {
            activeRoomId = roomId
            FeedAcceptTrace.logPlayerPromoteSecondary(roomId, true)
            LiveLog.logInfo("LivePlayer", "activatePreloaded switch_sub room=$roomId")
            return true
        }
        FeedAcceptTrace.logPlayerPromoteSecondary(roomId, false)

        // If the room is not the current, joined one, it returns false before activeRoomId is set.
        if (SdkRuntime.rtc.currentRoomId != roomId || !SdkRuntime.rtc.isJoined) {
            return false
        }
        activeRoomId = roomId
        if (SdkRuntime.rtc.isPrimaryActiveFor(roomId)) {
            LiveLog.logInfo("LivePlayer", "activatePreloaded hit room=$roomId")
            return true
        }
        if (SdkRuntime.rtc.isPrimaryJoinedFor(roomId) || SdkRuntime.rtc.isFeedWarm(roomId)) {
            LiveLog.logInfo("LivePlayer", "activatePreloaded pending_frame room=$roomId")
            return true
        }
        // activeRoomId stays set to this room while false tells the caller to rejoin.
        LiveLog.logInfo("LivePlayer", "activatePreloaded rejoin room=$roomId (surface missing)")
        return false
    }

    /**
     * Settles the feed onto currentRoom, retrying promotion and, as a last step, replacing a stale
     * primary. Returns whether the target was promoted or is already playing on the primary.
     */
    fun settleDualChannel(currentRoom: LiveFeedRoom): Boolean {
        // Captured before any promotion, so the final trace shows which room held the primary on
        // entry.
        val primaryBefore = SdkRuntime.rtc.currentRoomId.orEmpty()

        var handled = false
        // The first attempt runs only when the room has a warm, pooled or refreshing feed.
        if (canPlayRoom(currentRoom)) {
            handled = activatePreloaded(currentRoom)
        }

        val zoneAModel = currentRoom.roomId
        val residualPrimary = SdkRuntime.rtc.currentRoomId
        val zoneAInExPool = SdkRuntime.rtc.isFeedActive(zoneAModel)
        // True when a different room still plays on the primary. That room is only logged here,
        // not released, so its picture stays until the target shows a frame.
        val interactivePrimary = residualPrimary != null &&
            residualPrimary != zoneAModel &&
            SdkRuntime.rtc.isPrimaryActiveFor(residualPrimary)

        if (interactivePrimary) {
            LiveLog.logInfo(
                "LivePlayer",
                "prepareSettle keep stale primary=$residualPrimary target=$zoneAModel targetInEx=$zoneAInExPool until physical target frame",
            )
            FeedAcceptTrace.logSettle(
                "prepare_settle_keep",
                zoneA = zoneAModel,
                primary = residualPrimary!!,
                primaryBefore = SdkRuntime.rtc.subscribedRoomId().orEmpty(),
                zoneAPlaying = false,
                primaryPlaying = true,
                event = "action=join_or_promote_ex targetInEx=$zoneAInExPool",
            )
        }

        // If the first attempt was skipped or failed, activatePreloaded runs again, possibly for
        // the first time. A success from the first attempt is kept as is.
        var needsPromote = if (!handled) activatePreloaded(currentRoom) else handled

        // Example: primary "A" is still up and target "B" is warm but unpromoted. "A" is released
        // and "B" promoted. If "B" is not warm, nothing changes here.
        if (!needsPromote && !isRoomPlaying(zoneAModel)) {
            val stalePrimary = SdkRuntime.rtc.currentRoomId
            if (SdkRuntime.rtc.isFeedWarm(zoneAModel) && stalePrimary != null && stalePrimary != zoneAModel) {
                LiveLog.logInfo(
                    "LivePlayer",
                    "settleDualChannel stale primary=$stalePrimary target=$zoneAModel — keep Ex + switch_sub",
                )
                SdkRuntime.rtc.releaseStalePrimary()
                if (SdkRuntime.rtc.tryPromoteFeedSecondary(zoneAModel)) {
                    activeRoomId = zoneAModel
                    FeedAcceptTrace.logPlayerPromoteSecondary(zoneAModel, true)
                    needsPromote = true
                }
            }
        }

        // Re-read after the possible release and promotion, so the trace reflects the final state.
        val primaryNow = SdkRuntime.rtc.currentRoomId
        val subscribedNow = SdkRuntime.rtc.subscribedRoomId()
        val primaryPlaying = SdkRuntime.rtc.currentRoomId?.let { isRoomPlaying(it) } ?: false
        val zoneAPlaying = isRoomPlaying(zoneAModel)

        FeedAcceptTrace.logSettle(
            "settle_dual_channel",
            zoneA = zoneAModel,
            primary = primaryNow.orEmpty(),
            primaryBefore = subscribedNow.orEmpty(),
            zoneAPlaying = zoneAPlaying,
            primaryPlaying = primaryPlaying,
            event = "promoted=$needsPromote primaryBefore=$primaryBefore " +
                "warms=${SdkRuntime.rtc.feedPool.warmedCount()}",
        )
        // Even with no promotion, this returns true when the primary is already active for the
        // target.
        return needsPromote || isRoomPlaying(zoneAModel)
    }

    /**
     * Clears the requested room and stops rtc playback along with its surface.
     */
    fun reset() {
        activeRoomId = null
        SdkRuntime.rtc.stopAndClearSurface()
    }

    // Companion queries for callers that hold the controller.
    fun stopPrimary() = Companion.stopPrimary()
    fun isPreloaded(roomId: String): Boolean = Companion.isPreloaded(roomId)
    fun isInDualChannel(roomId: String): Boolean = Companion.isInDualChannel(roomId)
    fun isRoomPlaying(roomId: String): Boolean = Companion.isRoomPlaying(roomId)
    fun isRoomPrepared(roomId: String): Boolean = Companion.isRoomPrepared(roomId)
    fun isRoomPrepared(room: LiveFeedRoom): Boolean = Companion.isRoomPrepared(room.roomId)
    fun canPlayRoom(room: LiveFeedRoom): Boolean = Companion.canPlayRoom(room)
    fun isPrimaryActive(room: LiveFeedRoom): Boolean = Companion.isPrimaryActive(room)
    fun preloadNext(room: LiveFeedRoom, textureView: TextureView?, reason: String) =
        Companion.preloadNext(room, textureView, reason)
    fun bindTextureView(room: LiveFeedRoom, textureView: TextureView?) = Companion.bindTextureView(room, textureView)

    /** Promotes a warm secondary feed of [room] to the primary. */
    fun tryPromote(room: LiveFeedRoom): Boolean = room.isRtcReady && activatePreloaded(room)

    /** A secondary feed of [room] that already shows its picture. */
    fun hasSecondaryStream(room: LiveFeedRoom): Boolean =
        SdkRuntime.rtc.isFeedWarm(room.roomId) && !SdkRuntime.rtc.needsFeedRefresh(room.roomId)

    /** Starts the preview of the settled [room] on [view] (the settle found nothing warm). */
    fun warmUp(room: LiveFeedRoom, view: TextureView, reason: String) {
        LiveLog.logInfo("LivePlayer", "warmUp room=${room.roomId} reason=$reason")
        playPreview(room, view)
    }

    /** Plays [room] on the primary channel, promoting a warm feed when there is one. */
    fun startPlayback(room: LiveFeedRoom, view: TextureView?, forcePrimary: Boolean) = playPreview(room, view, forcePrimary)

    /** Forgets the room a preview was started for, so a late join does not count as this room. */
    fun cancelPendingPlayback() {
        // A room already playing keeps its id. Only a pending, not yet playing request is
        // forgotten.
        val roomId = activeRoomId ?: return
        if (!isRoomPlaying(roomId)) activeRoomId = null
    }

    /**
     * Matches the "wait dual" return in playPreview: this controller requested the room, and rtc
     * still reports its feed as needing refresh.
     */
    fun isWaitingDual(roomId: String): Boolean = activeRoomId == roomId && isInDualChannel(roomId)

    /** Playing on the primary, or joined on the primary and waiting only for a frame. */
    fun isRoomSettled(room: LiveFeedRoom): Boolean =
        isRoomPlaying(room.roomId) || SdkRuntime.rtc.isPrimaryJoinedFor(room.roomId)

    /**
     * Stateless helpers that only read or command SdkRuntime.rtc, callable without a controller
     * instance.
     */
    companion object {
        // Slot index that preloadNext assigns to backward drags and "idle_prev"; it appears only
        // in trace output.
        const val INITIAL_SLOT = 0

        // Passes the current primary room id to leaveSecondaryFeeds. A null id is passed through
        // unchanged.
        fun stopPrimary() {
            SdkRuntime.rtc.leaveSecondaryFeeds(SdkRuntime.rtc.currentRoomId)
        }

        fun isPreloaded(roomId: String): Boolean =
            SdkRuntime.rtc.feedPool.isInPool(roomId)

        fun isInDualChannel(roomId: String): Boolean =
            SdkRuntime.rtc.needsFeedRefresh(roomId)

        fun isRoomPlaying(roomId: String): Boolean =
            SdkRuntime.rtc.isPrimaryActiveFor(roomId)

        // Prepared means already active on the primary or held in the feed pool.
        fun isRoomPrepared(roomId: String): Boolean =
            isRoomPlaying(roomId) || isPreloaded(roomId)

        // Needs credentials plus some secondary-feed state. Primary state alone does not count.
        fun canPlayRoom(room: LiveFeedRoom): Boolean =
            room.isRtcReady &&
                (SdkRuntime.rtc.isFeedWarm(room.roomId) ||
                    isPreloaded(room.roomId) ||
                    isInDualChannel(room.roomId))

        // All three must hold: current room, joined, and primary active for it.
        fun isPrimaryActive(room: LiveFeedRoom): Boolean =
            SdkRuntime.rtc.currentRoomId == room.roomId &&
                SdkRuntime.rtc.isJoined &&
                isRoomPlaying(room.roomId)

        // Any secondary-feed state counts first. Primary state counts only when the room is
        // current and joined, and then any of three render signals is enough.
        fun isRoomActive(room: LiveFeedRoom): Boolean {
            if (isPreloaded(room.roomId)) return true
            if (isInDualChannel(room.roomId)) return true
            if (SdkRuntime.rtc.isFeedWarm(room.roomId)) return true
            if (SdkRuntime.rtc.currentRoomId != room.roomId) return false
            if (!SdkRuntime.rtc.isJoined) return false
            return isRoomPlaying(room.roomId) ||
                SdkRuntime.rtc.isPrimaryRenderable ||
                SdkRuntime.rtc.hasFirstFrame
        }

        /** Preloads the room into a secondary feed channel rendered on the given slot texture. */
        fun preloadNext(room: LiveFeedRoom, surfaceView: TextureView?, source: String) {
            // Each skip records its reason through logDualPreloadSkip and returns without joining.
            val roomId = room.roomId
            if (!room.isRtcReady) {
                FeedAcceptTrace.logDualPreloadSkip(roomId, "no_credentials")
                return
            }
            if (surfaceView == null) {
                FeedAcceptTrace.logDualPreloadSkip(roomId, "no_texture")
                return
            }
            val appId = SdkRuntime.tokenStore.getAppId()
            if (appId.isBlank()) {
                FeedAcceptTrace.logDualPreloadSkip(roomId, "no_app_id")
                return
            }
            // A room already on the joined primary needs no secondary feed.
            if (SdkRuntime.rtc.currentRoomId == roomId && SdkRuntime.rtc.isJoined) {
                FeedAcceptTrace.logDualPreloadSkip(roomId, "already_active")
                return
            }
            // A pooled feed is force-rebound to the new view, while a feed still joining is
            // rebound without force. Neither case joins again.
            if (SdkRuntime.rtc.feedPool.isInPool(roomId)) {
                SdkRuntime.rtc.rebindFeedExCanvas(roomId, surfaceView, force = true)
                FeedAcceptTrace.logDualPreloadSkip(roomId, "already_ready")
                return
            }
            if (SdkRuntime.rtc.isFeedActive(roomId)) {
                SdkRuntime.rtc.rebindFeedExCanvas(roomId, surfaceView, force = false)
                FeedAcceptTrace.logDualPreloadSkip(roomId, "already_joining_or_joined")
                return
            }

            // "drag_dir_1", "idle" and "idle_next" map to 2, and "drag_dir_-1" and "idle_prev" map
            // to 0. Any other source gets -1. The value is used only in the log line.
            val slot = when (source) {
                "drag_dir_1", "idle" -> 2
                "drag_dir_-1" -> INITIAL_SLOT
                "idle_next" -> 2
                "idle_prev" -> INITIAL_SLOT
                else -> -1
            }
            // Example: while a swipe trace runs for room "X", preloading "Y" leaves the timeline
            // alone. Preloading "X" resets only the preload and join times. With no trace running,
            // every timestamp is reset.
            val now = SystemClock.elapsedRealtime()
            val hasSwipeKeystone = FeedAcceptTrace.startTimeMs > 0L &&
                FeedAcceptTrace.activeRoomId.isNotEmpty()
            val isKeystoneRoom = roomId == FeedAcceptTrace.activeRoomId
            // Restart the preload timeline unless a swipe trace for another room is in progress
            if (!hasSwipeKeystone || isKeystoneRoom) {
                FeedAcceptTrace.trackedRoomId = roomId
                FeedAcceptTrace.preloadTime = now
                FeedAcceptTrace.joinTime = 0L
                if (!hasSwipeKeystone) {
                    FeedAcceptTrace.promoteTime = 0L
                    FeedAcceptTrace.firstFrameTime = 0L
                    FeedAcceptTrace.audioTime = 0L
                    FeedAcceptTrace.peelTime = 0L
                }
            }
            FeedAcceptTrace.log(
                "DUAL_PRELOAD start room=$roomId slot=$slot source=$source " +
                    FeedAcceptTrace.formatDelta(),
            )
            FeedAcceptTrace.log(
                "RTC_PERF phase=preload_start seq=${FeedAcceptTrace.sequence} room=$roomId source=$source t=$now",
            )
            LiveLog.logInfo(
                "LivePlayer",
                "preloadNext room=${room.roomId} channel=${room.rtcChannel} texture=${surfaceView.width}x${surfaceView.height} " +
                    "available=${surfaceView.isAvailable} source=$source",
            )
            FeedAcceptTrace.log("PLAYER_PRELOAD_NEXT room=${roomId} ${FeedAcceptTrace.formatDelta()}")
            // The only step that starts a join; every guard above has passed by this point.
            SdkRuntime.rtc.preloadFeedSecondary(
                roomId = room.roomId,
                channel = room.rtcChannel,
                token = room.rtcToken,
                appId = appId,
                uid = room.rtcUid,
                hostUid = room.hostUid,
                textureView = surfaceView,
            )
        }

        // A null view is ignored. The first matching case wins: joined primary, then current room,
        // then active feed. A room with none of these is left unbound.
        fun bindTextureView(room: LiveFeedRoom, textureView: TextureView?) {
            textureView ?: return
            val roomId = room.roomId
            when {
                SdkRuntime.rtc.isPrimaryJoinedFor(roomId) ->
                    SdkRuntime.rtc.rebindFeedExCanvas(roomId, textureView, force = false)
                SdkRuntime.rtc.currentRoomId == roomId ->
                    SdkRuntime.rtc.reattachFeedSurface(textureView)
                SdkRuntime.rtc.isFeedActive(roomId) ->
                    SdkRuntime.rtc.rebindFeedExCanvas(roomId, textureView, force = false)
            }
        }
    }
}
