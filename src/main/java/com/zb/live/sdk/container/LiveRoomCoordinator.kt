/*
 * Coordinates moving a live container between a scrolling feed preview and an entered live room,
 * and keeps the mode, overlay, session and IM ticket state that both sides read. Entry starts from
 * enterRoom, enterRoomById, enterCurrentFeedRoom or onPagerSettled. Each passes canStartEnter,
 * then enterRoomClaimed, which bumps the shared generation counter and launches a job on the SDK
 * main scope. The session-only path fetches the backend enter session on IO, runs RTC and IM work
 * together, applies the paid-media gate, resyncs on Main and finally calls commitRoomEntry. Before
 * each stage it rechecks isCurrentGeneration and drops the flow if a newer enter, exitToFeed or
 * reset has bumped the counter or moved the pager.
 */
package com.zb.live.sdk.container

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.internal.SdkRuntime.ImRoomIntentTicket
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.FeedNavContext
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.feed.LiveFeedRoom
import com.zb.live.sdk.player.LivePlayerController
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 直播 UI + 公开 Feed 视频表面的协调者。
 */
internal class LiveRoomCoordinator(
    val feedController: LiveFeedController,
    val playerController: LivePlayerController
) {
    /**
     * Holds only the tolerant JSON integer reader that requestEnterSession uses for the host RTC
     * uid fields.
     */
    companion object {
        /** 读取非负 Int；兼容 Long、其他数字与数字字符串，超出范围或无法解析时返回 0。 */
        private fun readIntOrLong(obj: JSONObject, name: String): Int {
            // A missing key and an explicit JSON null both read as 0, so the caller can fall
            // through to its next field.
            if (!obj.has(name) || obj.isNull(name)) return 0
            // opt can still yield null for an absent entry, so that case also maps to 0 instead of
            // failing the cast checks below.
            val value = obj.opt(name) ?: return 0
            // Examples: Int 42 gives 42; Long 3000000000 is above Int.MAX_VALUE and gives 0;
            // Double 12.9 truncates through toLong to 12; "77" parses to 77; "-5" and "abc" both
            // give 0; a Boolean falls to the else branch and gives 0.
            return when (value) {
                is Int -> value
                is Long -> if (value in 0..Int.MAX_VALUE.toLong()) value.toInt() else 0
                is Number -> {
                    // Covers Double, Float and other Number subtypes; the fraction is dropped
                    // before the range check, so -0.5 becomes 0 and passes.
                    val l = value.toLong()
                    if (l in 0..Int.MAX_VALUE.toLong()) l.toInt() else 0
                }
                is String -> value.toLongOrNull()?.let { l -> if (l in 0..Int.MAX_VALUE.toLong()) l.toInt() else 0 } ?: 0
                else -> 0
            }
        }
    }

    /** 当前容器运行模式（Feed 或房间）。 */
    @Volatile var mode: LiveContainerMode = LiveContainerMode.FEED

    /** 当前覆盖层状态。 */
    @Volatile var overlayState: LiveOverlayState = LiveOverlayState.FEED_PREVIEW

    /** 后端加入房间接口返回的数据快照。 */
    @Volatile var enterSession: LiveEnterSession? = null

    /** 当前已进入的 Feed 房间。 */
    @Volatile var feedRoom: LiveFeedRoom? = null

    /**
     * Cleared by commitRoomEntry, enterRoomClaimed and reset.
     */
    @Volatile var lastRoomId: String? = null

    /**
     * Set by commitRoomEntry and reported in buildSnapshot as rtcUpgradedInPlace; the session-only
     * path always commits it as true.
     */
    @Volatile var sessionSwitched: Boolean = false

    /** 最近一次进房申请得到的 IM 票据。 */
    @Volatile var imTicket: ImRoomIntentTicket? = null

    /** 进房代数，用于丢弃已过期的进房流程。 */
    val generation = AtomicInteger(0)

    /** [enterRoomClaimed] 启动的进房 Job。 */
    var enterJob: Job? = null
    /** [enterRoomById] 启动的进房 Job。 */
    var enterByIdJob: Job? = null
    /** 翻页停稳后的防抖进房 Job。 */
    var pagerSettleJob: Job? = null

    var onReset: (() -> Unit)? = null
    /**
     * Fired by commitRoomEntry when the entry came from the pager (scrollToPager true); otherwise
     * onFeedEnter fires instead.
     */
    var onRoomEnter: ((LiveFeedRoom, LiveEnterSession) -> Unit)? = null
    /**
     * Fired by commitRoomEntry for non-pager entries; the shown caller always passes a non-null
     * session.
     */
    var onFeedEnter: ((LiveFeedRoom, LiveEnterSession?) -> Unit)? = null
    /** 错误信息回调。 */
    var onError: ((String) -> Unit)? = null
    /** 加载状态回调。 */
    var onLoadingChanged: ((Boolean) -> Unit)? = null
    var onExit: (() -> Unit)? = null
    /** 状态快照变化回调。 */
    var onSnapshotChanged: ((LiveContainerSnapshot) -> Unit)? = null
    var onEnterRequested: ((LiveFeedRoom, String, Int, Boolean) -> Unit)? = null

    /**
     * 仅建立会话的进房流程：拉取进房会话，并行处理 RTC 与 IM，应用付费媒体门禁后提交进房状态。
     * 每个阶段之后都会校验进房代数，过期则丢弃。
     */
    suspend fun enterRoomSessionOnly(
        room: LiveFeedRoom,
        generationSnapshot: Int,
        scrollToPager: Boolean,
        imTicket: ImRoomIntentTicket?,
    ) {
        // The stage tags passed to logStaleEnter below mark which of the four generation checks
        // dropped the enter.
        LiveLog.logInfo(
            "LiveRoomCoord",
            "enterRoom sessionOnly room=${room.roomId} switch=$scrollToPager gen=$generationSnapshot",
        )
        // Captured before any reset or network work, so the RTC renew check later sees whether the
        // primary stream was already active when entry began.
        val streamingAtEnter = playerController.isPrimaryActive(room)
        resetGiftManager()
        val loadingRoomId = room.roomId
        // Drops the flow before the network call if a newer enter or exit bumped the generation,
        // or the pager has settled on a different room.
        if (!isCurrentGeneration(generationSnapshot, loadingRoomId)) {
            logStaleEnter(generationSnapshot, loadingRoomId, "session_only_before_fetch")
            return
        }
        // The gateway call runs on IO; a RoomEnterException from requestEnterSession, or the
        // IllegalStateException from error() when it returns null, propagates to the coroutine
        // that launched this flow.
        val session = withContext(Dispatchers.IO) {
            requestEnterSession(room) ?: error("enter room failed")
        }
        // Rechecked because the fetch can take long enough for the user to scroll away or exit.
        if (!isCurrentGeneration(generationSnapshot, room.roomId)) {
            logStaleEnter(generationSnapshot, loadingRoomId, "session_only_after_fetch")
            return
        }
        // coroutineScope waits for both the RTC and IM children, and a failure in either cancels
        // the other; a null result ends the enter without committing state.
        val warmReady = coroutineScope {
            runRtcAndImParallel(
                entered = session,
                myGen = generationSnapshot,
                targetRoomId = loadingRoomId,
                imTicket = imTicket,
                rtcWork = { enterRoomSessionOnlyAfterRtc(streamingAtEnter, room, session) },
            )
        } ?: return
        // Checked again so the paid-media gate and resync never apply to a room the user has
        // already left.
        if (!isCurrentGeneration(generationSnapshot, room.roomId)) {
            logStaleEnter(generationSnapshot, loadingRoomId, "session_only_before_apply")
            return
        }
        // The gate runs before the Main resync, so audio and video are muted or unmuted before the
        // room view is brought up.
        applyLiveAccessMediaGate(loadingRoomId, session.liveAccess, session.liveAccessResolved)
        // The resync runs on Main because it drives pager and view state.
        withContext(Dispatchers.Main) {
            enterRoomSessionOnlyMain(room)
        }
        // The resync suspends, so the generation is checked one last time before any shared state
        // is overwritten.
        if (!isCurrentGeneration(generationSnapshot, room.roomId)) {
            logStaleEnter(generationSnapshot, loadingRoomId, "session_only_resync")
            return
        }
        // primaryActive is read again after the resync, so commitRoomEntry decides loading and
        // cover handling from the stream's current state, not the state at entry.
        commitRoomEntry(
            room = room,
            session = session,
            scrollToPager = scrollToPager,
            sessionSwitched = true,
            primaryActive = playerController.isPrimaryActive(room),
        )
        val roomId = session.roomId
        feedController.traceEvent(
            event = "coord_session_only_ok",
            roomId = loadingRoomId,
            enterSessionRoom = roomId,
            detail = "switch=$scrollToPager streamingAtEnter=$streamingAtEnter",
        )
        FeedAcceptTrace.logCoordEnter(
            roomId = roomId,
            scrollToPager = scrollToPager,
            primaryActive = true,
        )
        LiveLog.logInfo(
            "LiveRoomCoord",
            "ROOM sessionOnly ready room=$roomId switch=$scrollToPager gen=$generationSnapshot",
        )
    }

    /**
     * Entry point from the UI: validates, then claims the IM room intent synchronously before the
     * job starts, so the ticket is already held when enterRoomClaimed stores it.
     */
    fun enterRoom(
        room: LiveFeedRoom,
        scrollToPager: Boolean = false,
        allowFeedEntry: Boolean = true,
    ) {
        val roomId = room.roomId
        // scrollToPager doubles as the flag that skips the already-in-room check, so a
        // pager-driven enter can re-enter the same room.
        if (!canStartEnter(roomId, scrollToPager)) return
        enterRoomClaimed(room, scrollToPager, allowFeedEntry, SdkRuntime.enterRoomIntent(roomId))
    }

    /**
     * 直接提取后端房间相关数据的请求组件，并处理服务端错误返回码的拦折。
     *
     * @throws RoomEnterException 在提取出 'code != 0' 之后抛出异常。
     */
    internal fun requestEnterSession(room: LiveFeedRoom): LiveEnterSession? {
        // Calls the room enter endpoint with an empty JSON body; the request runs on the caller's
        // thread, which is IO in enterRoomSessionOnly.
        val response = SdkRuntime.authManager().callGateway(
            method = "POST",
            path = "/room/api/v1/rooms/${room.roomId}/enter",
            body = JSONObject(),
        )
        // A response without "code" reads as -1 and is treated as a failure; with a blank message
        // the error text becomes "enter failed code=-1".
        val code = response.optInt("code", -1)
        val logRoomId = room.roomId
        if (code != 0) {
            val message = response.optString("message").ifBlank { "enter failed code=$code" }
            // Code 6002 is additionally traced as a room-closed event in the enter_api_reject
            // phase before the exception is thrown.
            if (code == 6002) {
                FeedAcceptTrace.logRoomClosed(
                    roomCode = code,
                    phase = "enter_api_reject",
                    roomId = logRoomId,
                    extra = "msg=$message",
                )
            }
            throw RoomEnterException(code, message)
        }
        // A success response without a "data" object yields null, which enterRoomSessionOnly turns
        // into an "enter room failed" error.
        val data = response.optJSONObject("data") ?: return null
        // A missing, zero or negative room_id falls back to the requested room's id, so the
        // session always has a room id to key on.
        val rid = data.optLong("room_id", 0L).takeIf { it > 0 }?.toString() ?: logRoomId
        // RTC channel, token and uid fall back to the values already carried by the feed room when
        // the response leaves them blank or absent.
        val rtcChannel = data.optString("rtc_channel").ifBlank { room.rtcChannel }
        val rtcToken = data.optString("rtc_token").ifBlank { room.rtcToken }
        val rtcUid = data.optInt("rtc_token_uid", room.rtcUid)
        // Tries rtc_host_uid, then host_rtc_uid; each must be positive. For example rtc_host_uid
        // "0" and host_rtc_uid 900 give 900; if both are missing the host uid is 0.
        val rtcHostUid = readIntOrLong(data, "rtc_host_uid").takeIf { it > 0 }
            ?: readIntOrLong(data, "host_rtc_uid").takeIf { it > 0 }
            ?: 0
        // IM group id falls back to im_channel, then to the resolved room id, so imChannel is
        // never left blank by this step.
        val businessGroup = data.optString("im_group_id").ifBlank {
            data.optString("im_channel").ifBlank { rid }
        }
        // Nested "im" object used as the last fallback for app key, user id and token.
        val im = data.optJSONObject("im")
        // session_id defaults to 0 when absent.
        val imSession = data.optLong("session_id", 0L)

        // 依次回退多个字段。
        val imAppKey = data.optString("im_app_key")
            .ifBlank { data.optString("appkey") }
            .ifBlank { data.optString("app_key") }
            .ifBlank { im?.optString("appkey") ?: "" }
            .ifBlank { im?.optString("app_key") ?: "" }

        // 用户 ID 依次回退多个字段，字面量 "null" 视为缺失。
        val imUserId = (data.opt("im_user_id")?.toString()?.takeIf { it != "null" } ?: "")
            .ifBlank { data.opt("userId")?.toString()?.takeIf { it != "null" } ?: "" }
            .ifBlank { data.opt("user_id")?.toString()?.takeIf { it != "null" } ?: "" }
            .ifBlank { im?.opt("userId")?.toString()?.takeIf { it != "null" } ?: "" }
            .ifBlank { im?.opt("user_id")?.toString()?.takeIf { it != "null" } ?: "" }
        // Top-level im_token wins; otherwise the token inside the nested im object is used, else
        // empty.
        val imToken = data.optString("im_token").ifBlank { im?.optString("token") ?: "" }
        // Expiry, online count and playback session id each default to 0 when absent.
        val tokenExpireAt = data.optLong("token_expire_at", 0L)
        val onlineCount = data.optInt("online_count", 0)
        val playbackSessionId = data.optLong("playback_session_id", 0L)
        val liveAccessJson = data.optJSONObject("live_access")
        // accessMode keeps only "paid"; any other value, such as "vip" or an empty string, becomes
        // "free". When "allowed" is absent it is true exactly for free rooms, and finalAllowed
        // falls back to allowed. For example {"access_mode":"paid"} with no other flags gives
        // allowed=false and finalAllowed=false.
        val liveAccess = liveAccessJson?.let { access ->
            val mode = access.optString("access_mode", access.optString("accessMode", "free"))
                .takeIf { it == "paid" } ?: "free"
            // Snake-case keys are read first, with camelCase as the fallback default, for every
            // field below.
            val allowed = if (access.has("allowed")) access.optBoolean("allowed") else mode == "free"
            val finalAllowed = when {
                access.has("final_allowed") -> access.optBoolean("final_allowed")
                access.has("finalAllowed") -> access.optBoolean("finalAllowed")
                else -> allowed
            }
            // A missing offer object yields an offer of 0 minor units in CNY with 0 days and empty
            // text.
            val offerJson = access.optJSONObject("offer")
            LiveAccessState(
                accessMode = mode,
                allowed = allowed,
                finalAllowed = finalAllowed,
                entitled = access.optBoolean("entitled", false),
                permanent = access.optBoolean("permanent", false),
                entitlementExpireAt = access.optLong(
                    "entitlement_expire_at",
                    access.optLong("entitlementExpireAt", 0L),
                ),
                ticketExempt = access.optBoolean(
                    "ticket_exempt",
                    access.optBoolean("ticketExempt", false),
                ),
                dailyFreeSec = access.optInt("daily_free_sec", access.optInt("dailyFreeSec", 0)),
                usedSec = access.optInt("used_sec", access.optInt("usedSec", 0)),
                remainingSec = access.optInt("remaining_sec", access.optInt("remainingSec", 0)),
                reason = access.optString("reason", ""),
                nextAction = access.optString("next_action", access.optString("nextAction", "none")),
                offer = LiveAccessOffer(
                    priceMinor = offerJson?.optLong("price_minor", offerJson.optLong("priceMinor", 0L)) ?: 0L,
                    currency = offerJson?.optString("currency", "CNY") ?: "CNY",
                    durationDays = offerJson?.optInt("duration_days", offerJson.optInt("durationDays", 0)) ?: 0,
                    durationText = offerJson?.optString("duration_text", offerJson.optString("durationText", "")) ?: "",
                ),
            )
        } ?: LiveAccessState()
        // liveAccessResolved is true only when live_access is present and not null; otherwise the
        // default LiveAccessState travels with the session and applyLiveAccessMediaGate skips the
        // gate.
        return LiveEnterSession(
            roomId = rid, sessionId = imSession,
            rtcChannel = rtcChannel, rtcToken = rtcToken, rtcUid = rtcUid,
            hostUid = rtcHostUid,
            imChannel = businessGroup,
            imAppKey = imAppKey, imUserId = imUserId, imToken = imToken,
            tokenExpireAt = tokenExpireAt, onlineCount = onlineCount, playbackSessionId = playbackSessionId,
            liveAccess = liveAccess,
            liveAccessResolved = data.has("live_access") && !data.isNull("live_access"),
        )
    }

    /**
     * Hands the session's IM credentials and the claimed room-intent ticket to the SDK runtime to
     * start IM after the room enter.
     */
    internal suspend fun joinIm(
        session: LiveEnterSession,
        generationSnapshot: Int,
        loadingRoomId: String,
        imTicket: ImRoomIntentTicket?,
    ) {
        // imChannel falls back to the room id when blank; the credentials-ready callback is given
        // this coordinator, the generation snapshot and the loading room id.
        val ready = SdkRuntime.startImAfterRoomEnter(
            ticket = imTicket,
            imAppKey = session.imAppKey,
            imUserId = session.imUserId,
            imToken = session.imToken,
            tokenExpireAt = session.tokenExpireAt.toInt(),
            imChannel = session.imChannel.ifBlank { session.roomId },
            onCredentialsReady = JoinImCredentialsReady(this, generationSnapshot, loadingRoomId),
        )
        // A false return only logs; no exception is raised and the enter flow is not aborted.
        if (!ready) {
            LiveLog.logWithError(
                "LiveRoomCoord",
                "IM join pending — waiting for credentials room=${session.roomId}",
                null,
            )
        }
    }

    /**
     * Resets the gift manager with true, for use at the start of an enter and in reset.
     */
    internal fun resetGiftManager() {
        // Any Throwable from the gift manager is swallowed so an enter or reset always continues
        // past this step.
        try {
            SdkRuntime.gift().reset(true)
        } catch (_: Throwable) {
        }
    }

    /**
     * Returns at once; the pool is applied later on Main with settle activation on.
     */
    fun applyFeedPool(
        startRoomId: String,
        feedContext: FeedNavContext,
        rooms: ArrayList<LiveFeedRoom>,
        page: Int,
        hasMore: Boolean,
    ) {
        SdkRuntime.mainScope.launch(Dispatchers.Main) {
            applyFeedPoolRooms(rooms, startRoomId, feedContext, page, hasMore)
        }
    }

    /**
     * Applies the paid-media restriction for the room, but only when the backend actually sent
     * live_access.
     */
    suspend fun applyLiveAccessMediaGate(
        loadingRoomId: String,
        liveAccess: LiveAccessState,
        liveAccessResolved: Boolean,
    ) {
        // Without a resolved access block the media state is left untouched and the case is logged
        // as an error.
        if (!liveAccessResolved) {
            LiveLog.logWithError("LiveRoomCoord", "ROOM access media gate unresolved room=$loadingRoomId", null)
            return
        }
        // Media and pager state are changed on Main; the suspending call returns once they are
        // applied.
        withContext(Dispatchers.Main) {
            applyMediaGate(liveAccess, loadingRoomId)
        }
        LiveLog.logInfo(
            "LiveRoomCoord",
            "ROOM access media gate room=$loadingRoomId blocked=${!liveAccess.finalAllowed} action=${liveAccess.nextAction}",
        )
    }


    /**
     * Gate shared by enterRoom and enterRoomById; a false result means the enter was refused and
     * already reported.
     */
    fun canStartEnter(roomId: String, yieldToEnterDebounceSeconds: Boolean): Boolean {
        // Throws IllegalStateException if the SDK config is not set, instead of returning false.
        val config = checkNotNull(SdkRuntime.config) { "LiveSDK is not initialized" }
        if (!config.seamlessEnter) {
            // The error callback is posted to the main scope, so it fires after this method has
            // already returned false.
            SdkRuntime.mainScope.launch { onError?.invoke("seamlessEnter disabled") }
            return false
        }
        // The already-in-room drop is skipped when the flag is true; enterRoom passes
        // scrollToPager and enterRoomById passes whether the container is in ROOM mode.
        if (!yieldToEnterDebounceSeconds && isInRoom(roomId)) {
            LiveLog.logInfo("LiveRoomCoord", "enterRoom ignored — already in room=$roomId")
            FeedAcceptTrace.logCoordEnterDropped(roomId, "already_in_room")
            return false
        }
        return true
    }


    /**
     * Writes every room-mode field before building the snapshot, so onSnapshotChanged and the
     * enter callbacks see ROOM mode, the LIVE_ROOM overlay and the new session together.
     */
    fun commitRoomEntry(
        room: LiveFeedRoom,
        session: LiveEnterSession,
        scrollToPager: Boolean,
        sessionSwitched: Boolean,
        primaryActive: Boolean,
    ) {
        this.sessionSwitched = sessionSwitched
        feedRoom = room
        enterSession = session
        mode = LiveContainerMode.ROOM
        overlayState = LiveOverlayState.LIVE_ROOM
        lastRoomId = null
        // When the pager is not showing this room, the room is removed from the feed list.
        if (feedController.currentRoom()?.roomId != room.roomId) {
            feedController.removeRoomById(room.roomId)
        }
        // Scrolling is re-enabled on both the controller flag and the pager.
        feedController.scrollEnabled = true
        feedController.pager.setScrollEnabled(true)
        onSnapshotChanged?.invoke(buildSnapshot())
        if (scrollToPager) {
            onRoomEnter?.invoke(room, session)
        } else {
            onFeedEnter?.invoke(room, session)
        }
        // Loading stays on while the primary stream is not active yet; in that case the room cover
        // is prepared so something shows until video arrives.
        onLoadingChanged?.invoke(!primaryActive)
        if (primaryActive) {
            // Covers are hidden only when the pager is actually on this room.
            if (feedController.currentRoom()?.roomId == room.roomId) {
                feedController.applyKeepCoversVisible(false)
            }
        } else {
            feedController.prepareRoomCover(room.roomId)
        }
    }

    /**
     * Constructs the renew check with the streaming flag captured at entry and invokes it; its
     * Boolean result is the RTC side's result.
     */
    private suspend fun enterRoomSessionOnlyAfterRtc(
        streamingAtEnter: Boolean,
        room: LiveFeedRoom,
        session: LiveEnterSession,
    ): Boolean {
        return SessionOnlyRenewCheck(streamingAtEnter, this, room, session)()
    }

    /**
     * Constructs the resync step for the room and invokes it; called on Main by
     * enterRoomSessionOnly.
     */
    private suspend fun enterRoomSessionOnlyMain(room: LiveFeedRoom) {
        SessionOnlyResync(this, room)()
    }

    /**
     * All four must hold; for example a fetched session with the overlay in ERROR does not count
     * as being in the room.
     */
    fun isInRoom(roomId: String): Boolean =
        mode == LiveContainerMode.ROOM &&
            feedRoom?.roomId == roomId &&
            enterSession != null &&
            overlayState == LiveOverlayState.LIVE_ROOM

    /**
     * Example: counter at 5, snapshot 5, pager on "A", loading "B" gives false; snapshot 4 gives
     * false whatever the pager shows; with no current pager room only the counter is compared.
     */
    fun isCurrentGeneration(generation: Int, loadingRoomId: String): Boolean {
        if (generation != this.generation.get()) return false
        val pagerRoom = feedController.currentRoom()?.roomId ?: return true
        return pagerRoom == loadingRoomId
    }

    /**
     * Unlike reset, this cancels enterJob and pagerSettleJob without clearing those fields and
     * leaves the mode and overlay for the launched exit step to change on Main.
     */
    fun exitToFeed(
        keepPlayback: Boolean,
        roomClosed: Boolean,
        announceToRoot: Boolean,
    ) {
        // announceToRoot lets the exit run even when the mode is already FEED.
        if (mode == LiveContainerMode.FEED && !announceToRoot) {
            LiveLog.logInfo("LiveRoomCoord", "exitToFeed ignored — already FEED")
            return
        }
        // Uses the entered room, else the pager's current room, to release the SDK room intent.
        val leaveRoomId = feedRoom?.roomId ?: feedController.currentRoom()?.roomId ?: ""
        SdkRuntime.leaveRoomIntent(leaveRoomId)
        imTicket = null
        // Bumping the generation makes every in-flight enter fail its next isCurrentGeneration
        // check and stop.
        generation.incrementAndGet()
        enterByIdJob?.cancel()
        enterByIdJob = null
        enterJob?.cancel()
        pagerSettleJob?.cancel()
        // The exit body runs later on the main scope, so state read right after this call may
        // still show ROOM mode.
        SdkRuntime.mainScope.launch(Dispatchers.Main) {
            ExitToFeedInternal(roomClosed, this@LiveRoomCoordinator, keepPlayback)()
        }
    }

    /** 在主线程恢复推荐 Feed。 */
    fun restoreRecommendFeed() {
        // Posted to the main scope; the current page is settled as part of the restore.
        SdkRuntime.mainScope.launch(Dispatchers.Main) {
            feedController.restoreRecommendNav(shouldSettleCurrent = true)
        }
    }

    /** 标记房间播放就绪状态；房间 ID 为空时使用当前快照的房间。 */
    fun setPlaybackGate(roomId: String, on: Boolean) {
        // With a blank id the target comes from the snapshot: the session's room, else the feed
        // room, else the pager's current room.
        val role = if (roomId.isBlank()) buildSnapshot().roomId else roomId
        feedController.markRoomReady(role, on)
    }

    /**
     * roomId prefers the entered session, then the feed room, then the pager. Capabilities are ALL
     * only in ROOM mode with a non-ERROR overlay; in FEED mode, or with an ERROR overlay, they are
     * NONE.
     */
    fun buildSnapshot(): LiveContainerSnapshot =
        LiveContainerSnapshot(
            mode = mode,
            overlay = overlayState,
            roomId = enterSession?.roomId ?: feedRoom?.roomId
                ?: feedController.currentRoom()?.roomId.orEmpty(),
            playing = SdkRuntime.getRtc().playing,
            capabilities = if (mode == LiveContainerMode.ROOM && overlayState != LiveOverlayState.ERROR) {
                LiveRoomCapabilities.ALL
            } else {
                LiveRoomCapabilities.NONE
            },
            session = enterSession,
            rtcUpgradedInPlace = sessionSwitched,
            errorMessage = lastError,
            switchGeneration = generation.get(),
            feedNavContext = feedController.navContext.bridgeName(),
        )

    /** 仅在房间模式下切换到相对位置的 Feed 房间。 */
    fun releaseFeedSlot(slotIndex: Int) {
        // Ignored in FEED mode; slotIndex is passed on as a position relative to the current page.
        if (mode != LiveContainerMode.ROOM) return
        feedController.selectRelativeRoom(slotIndex)
    }

    /**
     * Alias of reset.
     */
    fun resetToFeed() = reset()

    /** 离开当前房间、取消所有进房任务并回到 Feed 状态。 */
    fun reset() {
        // Releases the room intent, drops the IM ticket and bumps the generation before cancelling
        // jobs, so a job that resumes in between already sees itself as stale.
        val ticketRoom = feedRoom?.roomId ?: feedController.currentRoom()?.roomId ?: ""
        SdkRuntime.leaveRoomIntent(ticketRoom)
        imTicket = null
        generation.incrementAndGet()
        enterByIdJob?.cancel()
        enterByIdJob = null
        enterJob?.cancel()
        enterJob = null
        pagerSettleJob?.cancel()
        pagerSettleJob = null
        resetGiftManager()
        // Pending pager markers are cleared and the slots refreshed so the pager stops showing an
        // enter in progress.
        mode = LiveContainerMode.FEED
        feedController.pager.apply {
            pendingRoomId = ""
            pendingReason = ""
            updateSlots()
        }
        overlayState = LiveOverlayState.FEED_PREVIEW
        enterSession = null
        lastRoomId = null
    }

    /**
     * Logs and traces a dropped enter with the pager's current room; a negative pager index is
     * reported as slot 0.
     */
    internal fun logStaleEnter(generation: Int, loadingRoomId: String, stage: String) {
        LiveLog.logInfo(
            "LiveRoomCoord",
            "drop stale enter gen=$generation room=$loadingRoomId stage=$stage pager=${feedController.currentRoom()?.roomId}",
        )
        FeedAcceptTrace.logCoordEnterDropped(loadingRoomId, stage)
        FeedAcceptTrace.logRoomSwitch(
            stage = "coord_enter_stale",
            slot = feedController.currentIndex.takeIf { it >= 0 } ?: 0,
            targetRoom = loadingRoomId,
            enterSessionRoom = enterSession?.roomId.orEmpty(),
            rtcActiveChannel = SdkRuntime.getRtc().rtcChannel.orEmpty(),
            generation = generation,
            feedRooms = FeedAcceptTrace.formatMarkedList(
                feedController.currentIndex.takeIf { it >= 0 } ?: 0,
                feedController.collectRoomIds(),
            ),
            detail = "stage=$stage pager=${feedController.currentRoom()?.roomId.orEmpty()}",
        )
    }

    /** 进入 Feed 当前页的房间。 */
    fun enterCurrentFeedRoom() {
        // Runs later on the main scope, so the room is whatever the pager shows when the job runs,
        // not at call time.
        SdkRuntime.mainScope.launch {
            val room = feedController.currentRoom()
            if (room == null) {
                onError?.invoke("no current feed room")
                return@launch
            }
            val roomId = room.roomId
            if (isInRoom(roomId)) {
                LiveLog.logInfo("LiveRoomCoord", "enterCurrentFeedRoom ignored — already in $roomId")
                return@launch
            }
            // Goes through enterRoom, so canStartEnter checks the config and the already-in-room
            // state a second time.
            enterRoom(room, scrollToPager = false, allowFeedEntry = true)
        }
    }

    /** 按房间 ID 进房；[preferCurrentPool] 为 true 时先在当前池查找，IM 票据待查到房间后再申请。 */
    fun enterRoomById(
        roomId: String,
        feedContext: FeedNavContext?,
        rooms: List<LiveFeedRoom>?,
        page: Int,
        hasMore: Boolean,
        preferCurrentPool: Boolean,
        maxLookupPages: Int,
    ) {
        // In ROOM mode the already-in-room drop is skipped, so a by-id request for the current
        // room still re-enters.
        if (!canStartEnter(roomId, yieldToEnterDebounceSeconds = mode == LiveContainerMode.ROOM)) return
        // With preferCurrentPool set, no IM ticket is claimed here; the lookup claims one once it
        // has the room.
        val claimed = if (preferCurrentPool) null else SdkRuntime.enterRoomIntent(roomId)
        // Only the previous by-id job is cancelled here; the generation is read without
        // incrementing, so a later exit, reset or other enter makes the lookup's result stale. For
        // example, gen 3 is captured, exitToFeed bumps it to 4, and the lookup returns without
        // entering.
        enterByIdJob?.cancel()
        val gen = generation.get()
        enterByIdJob = SdkRuntime.mainScope.launch {
            enterRoomByIdImpl(
                roomId,
                maxLookupPages,
                gen,
                claimed,
                rooms,
                feedContext,
                preferCurrentPool,
                page,
                hasMore,
            )
        }
    }

    /** 以新的进房代数启动进房任务，取消上一次的进房任务。 */
    fun enterRoomClaimed(
        room: LiveFeedRoom,
        isSwitch: Boolean,
        hadMediaSession: Boolean,
        immediateImTicket: ImRoomIntentTicket?,
    ) {
        // The ticket is stored before the generation bump so the new flow and its IM side read the
        // same ticket.
        imTicket = immediateImTicket
        // The room a failed switch rolls back to.
        switchFromRoom = feedRoom
        // Each claimed enter gets a fresh generation; the previous enter job is cancelled and any
        // of its later stage checks fail.
        val gen = generation.incrementAndGet()
        enterJob?.cancel()
        lastRoomId = null
        enterJob = SdkRuntime.mainScope.launch {
            enterRoomClaimedBody(room, isSwitch, hadMediaSession, gen, immediateImTicket)
        }
    }

    /**
     * Called when the pager stops on a room; only acts in ROOM mode, and either clears loading,
     * re-enters at once, or schedules a debounced enter.
     */
    fun onPagerSettled(room: LiveFeedRoom) {
        if (mode != LiveContainerMode.ROOM) {
            return
        }
        val loadingRoomId = room.roomId
        FeedAcceptTrace.logRoomSwitch(
            stage = "coord_pager_settled",
            slot = feedController.currentIndex.takeIf { it >= 0 } ?: 0,
            targetRoom = loadingRoomId,
            enterSessionRoom = enterSession?.roomId.orEmpty(),
            rtcActiveChannel = SdkRuntime.getRtc().rtcChannel.orEmpty(),
            feedRooms = FeedAcceptTrace.formatMarkedList(
                feedController.currentIndex.takeIf { it >= 0 } ?: 0,
                feedController.collectRoomIds(),
            ),
            detail = "last=${feedRoom?.roomId.orEmpty()} streamSettled=${feedController.isSettledReady(room)} primaryReady=${playerController.isPrimaryActive(room)}",
        )
        feedController.traceEvent(
            event = "coord_pager_settled",
            roomId = loadingRoomId,
            enterSessionRoom = enterSession?.roomId.orEmpty(),
            detail = "streamSettled=${feedController.isSettledReady(room)} primaryReadyOnTarget=${playerController.isPrimaryActive(room)} last=${feedRoom?.roomId.orEmpty()}",
        )
        // Example: entered room "A", pager settles on "A", ticket for "A" and no error overlay:
        // loading is cleared and nothing else happens. Same room with a ticket for "B" re-enters
        // to restore IM. A different room, or the same room with an ERROR overlay, also re-enters.
        val sameRoom = feedRoom?.roomId == loadingRoomId
        // 同一房间且无错误，但 IM 票据不属于该房间时，需要重新进房以恢复 IM。
        val streamRecoveryNeeded = sameRoom &&
            overlayState != LiveOverlayState.ERROR &&
            imTicket?.businessRoomId != loadingRoomId
        if (sameRoom && overlayState != LiveOverlayState.ERROR && !streamRecoveryNeeded) {
            onLoadingChanged?.invoke(false)
            return
        }
        if (streamRecoveryNeeded) {
            LiveLog.logInfo("LiveRoomCoord", "same-room settle restoring IM room=${room.roomId}")
        }
        // Any earlier debounced settle is cancelled so only the latest settle can enter.
        pagerSettleJob?.cancel()
        // The enter starts at once when the settled stream is ready or the primary player is
        // already active on this room.
        val streamReady = feedController.isSettledReady(room) ||
            playerController.isPrimaryActive(room)
        if (streamReady) {
            // scrollToPager true also lets canStartEnter skip the already-in-room check, which the
            // same-room IM recovery relies on.
            enterRoom(room, scrollToPager = true, allowFeedEntry = true)
        } else {
            FeedAcceptTrace.logRoomSettleEvent(
                event = "pager_settled_no_stream",
                loadingRoomId = loadingRoomId,
                detail = "hasCred=${room.hasCredentials()} last=${feedRoom?.roomId.orEmpty()}",
            )

            // Without a ready stream the enter waits 150 ms and is dropped if the pager has moved
            // to another room meanwhile.
            pagerSettleJob = SdkRuntime.mainScope.launch {
                delay(150L)
                if (feedController.currentRoom()?.roomId != room.roomId) {
                    FeedAcceptTrace.logCoordEnterDropped(room.roomId, "pager_moved")
                    LiveLog.logInfo(
                        "LiveRoomCoord",
                        "drop debounced settle room=${room.roomId} pager moved",
                    )
                    return@launch
                }
                FeedAcceptTrace.logRoomSettleEvent(
                    event = "debounced_enter",
                    loadingRoomId = room.roomId,
                    detail = "hasCred=${room.hasCredentials()} debounceMs=150",
                )
                // The debounced enter passes allowFeedEntry false, unlike the immediate enter
                // above.
                enterRoom(room, scrollToPager = true, allowFeedEntry = false)
            }
        }
    }



    /**
     * Suspends only for signature symmetry with showPagerAndApplyRoomPool; the pool is applied
     * synchronously on the caller's dispatcher.
     */
    private suspend fun applyFeedPoolRooms(
        rooms: List<LiveFeedRoom>,
        roomId: String,
        feedContext: FeedNavContext,
        page: Int,
        hasMore: Boolean
    ) {
        // Passes true for activateSettle, unlike showPagerAndApplyRoomPool, which passes
        // false.
        feedController.applyRoomPool(rooms, roomId, feedContext, true, page, hasMore)
    }

    /**
     * Example: finalAllowed false sets restricted true, so remote audio and video are restricted
     * for the room and it is marked not ready; finalAllowed true lifts both and marks it ready.
     */
    internal fun applyMediaGate(access: LiveAccessState, roomId: String) {
        val mediaAllowed = access.finalAllowed
        val restricted = !mediaAllowed
        // The pager learns the access mode and entitlement before media changes, so the room view
        // can reflect a paid room.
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
        // The pager is shown first, then the caller's room list is applied targeting the requested
        // room, without settle activation.
        feedController.showPager()
        feedController.applyRoomPool(
            rooms = poolRooms,
            targetRoomId = roomId,
            navContext = ctx,
            activateSettle = false,
            page = page,
            hasMore = hasMore
        )
    }

    /**
     * Resolves a LiveFeedRoom for the id, then hands it to enterRoomClaimed. Lookup order:
     * findOrLoadRoom across up to maxLookupPages when preferCurrentPool is set; otherwise the
     * caller's pool is applied on Main when both a context and a non-empty list are given and
     * searched; then the controller's rooms; finally a placeholder room with only the id set.
     */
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
        // An empty list is treated like no list, so the pool is not applied.
        val candidateRooms = rooms?.takeIf { it.isNotEmpty() }
        val loadedRoom = if (preferCurrentPool) {
            feedController.findOrLoadRoom(
                roomId = roomId,
                maxPages = maxLookupPages,
                feedNavContext = feedContext
            )
        } else null
        val usedCachedRoom = loadedRoom != null
        val room = loadedRoom ?: run {
            var reloadedRoom: LiveFeedRoom? = null
            if (feedContext != null && candidateRooms != null) {
                withContext(Dispatchers.Main) {
                    showPagerAndApplyRoomPool(candidateRooms, roomId, feedContext, page, hasMore)
                }
                reloadedRoom = feedController.findRoomById(roomId)
            }
            reloadedRoom ?: feedController.findRoomById(roomId)
                ?: LiveFeedRoom(roomId, "", "", "", "", 0, "", "", 0, 0L, 0L, true, 0)
        }
        // 已有更新的进房请求时放弃本次结果。
        if (lookupGeneration != generation.get()) return
        // A ticket claimed in enterRoomById is reused; otherwise the intent is claimed now that
        // the room is known.
        val imTicket = immediateImTicket ?: SdkRuntime.enterRoomIntent(roomId)
        feedController.traceEvent(
            "pool_enter_by_id",
            roomId,
            "",
            detail = buildString {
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
        // hadMediaSession is true when the RTC client's current room matches, or the player is
        // already playing this room.
        val rtc = SdkRuntime.rtc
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
        // Skipped entirely when the primary stream is already active or the settled stream is
        // ready for this room.
        if (
            !playerController.isPrimaryActive(room) &&
            !feedController.isSettledReady(room)
        ) {
            // 已是当前 RTC 房间时跳过；否则仅对可播放或已预加载的房间结算。
            if (
                SdkRuntime.rtc.currentRoomId != room.roomId &&
                (playerController.canPlayRoom(room) || playerController.isPreloaded(room.roomId))
            ) {
                // Settles both channels only when RTC is not already in this room and the player
                // can play the room or has it preloaded.
                playerController.settleDualChannel(room)
            }
        }
    }

    /**
     * Suspends until the feed controller finishes resyncing video for the room.
     */
    internal suspend fun resyncVideoAfterEnterClaimed(room: LiveFeedRoom) {
        feedController.resyncVideoAfterEnterAwait(room)
    }

    /** 覆盖层状态变化回调。 */
    var onOverlayState: (() -> Unit)? = null
    /** 会话切换回调（true：正在切到新房间）。 */
    var onSessionSwitched: ((Boolean) -> Unit)? = null
    /** 最近一次进房失败的信息。 */
    @Volatile var lastError: String? = null
    /** 进房失败时丢弃的 IM 票据（即 [imTicket]）。 */
    var im2: ImRoomIntentTicket?
        get() = imTicket
        set(value) { imTicket = value }
    /** 切换前的房间；切换被拒（6018）时回到这里。 */
    @Volatile private var switchFromRoom: LiveFeedRoom? = null

    /**
     * Every job this coordinator launches uses this SDK main scope.
     */
    val scope get() = SdkRuntime.mainScope

    /**
     * Alias of buildSnapshot.
     */
    fun summary(): LiveContainerSnapshot = buildSnapshot()

    /** 进房前在主线程把翻页停到该房间，并标记为待进入。 */
    internal fun prepareEnterOnMain(room: LiveFeedRoom) {
        // The pager is aligned before the pending markers are set, so updateSlots draws the
        // pending state on the target page.
        feedController.alignPagerToRoom(room.roomId)
        feedController.pager.apply {
            pendingRoomId = room.roomId
            pendingReason = "enter"
            pendingSource = "coordinator"
            updateSlots()
        }
        // Loading is turned on here and turned off by commitRoomEntry once the primary stream is
        // active, or by onPagerSettled.
        onLoadingChanged?.invoke(true)
    }

    /**
     * Thin suspend delegate that returns a non-null session to the flows that call it.
     */
    internal suspend fun fetchEnterSession(room: LiveFeedRoom): LiveEnterSession = awaitEnterSession(room)

    /**
     * Delegates the in-place RTC upgrade; the Boolean is the upgrade's result.
     */
    internal fun upgradeRtcInPlace(room: LiveFeedRoom, allowInPlaceRtc: Boolean, session: LiveEnterSession): Boolean =
        upgradeToRoom(room, allowInPlaceRtc, session)

    internal suspend fun resyncRoomOnMain(room: LiveFeedRoom) = resyncVideoAfterEnterClaimed(room)

    /**
     * Constructs the parallel IM task with the session, generation, room id and ticket, and
     * invokes it.
     */
    internal suspend fun runImSide(
        entered: LiveEnterSession,
        gen: Int,
        roomId: String,
        imTicket: ImRoomIntentTicket?,
    ) = JoinImParallelTask(this, entered, gen, roomId, imTicket)()

    /** 进房被拒后的收尾：停流；6002（房间已关闭）再标记关闭并跳到下一间。 */
    internal fun handleEnterPostFailure(room: LiveFeedRoom, code: Int) {
        // The stream stop and feed reset run for every code; the kick to the next room only for
        // 6002.
        stopRtcAndResetFeed(room, code)
        if (code == 6002) logKickNext(room, code)
    }

    /** 切换被拒（6018）：回到切换前的房间并重新进入。 */
    internal fun rollbackSwitchOnMain(room: LiveFeedRoom, code: Int) {
        // Does nothing when there was no room before the switch, or when it is the same room that
        // was refused.
        val previous = switchFromRoom?.takeIf { it.roomId != room.roomId } ?: return
        FeedAcceptTrace.logEnterError(code, "switch_rollback", room.roomId, "to=${previous.roomId}")
        feedController.alignPagerToRoom(previous.roomId)
        // Re-enters through enterRoom with scrollToPager true, so the already-in-room check is
        // skipped and a new generation is claimed.
        enterRoom(previous, scrollToPager = true, allowFeedEntry = true)
    }
}
