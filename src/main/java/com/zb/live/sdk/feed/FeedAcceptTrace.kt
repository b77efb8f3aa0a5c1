/*
 * Builds one-line trace messages for the room-switch path and writes them to LiveLog only when
 * logging is enabled, most stamped with dt, the ms since startTimeMs. The volatile timing fields
 * are shared state where 0 means unset. preloadTime, joinTime, promoteTime, audioTime and
 * startTimeMs are only read here, while onFirstFrame, markCoverPeel and markRoomClosed write
 * firstFrameTime, peelTime and roomClosedAt. The first frame feeds markCoverPeel, which records
 * the peel once and then runs logPerfSummary. Derived gaps come out as -1 when an end is unset,
 * and many later methods only forward to earlier ones under other names.
 */
package com.zb.live.sdk.feed

import android.os.SystemClock
import com.zb.live.core.log.LiveLog
import java.util.Locale

/**
 * 房间切入链路分级日志；dt 为距 [startTimeMs] 的耗时。
 */
object FeedAcceptTrace {

    /**
     * trackedRoomId and sequence only label the RTC_PERF and METRIC lines; onFirstFrame fills
     * trackedRoomId with the first room it sees while it is empty.
     */
    @Volatile var trackedRoomId: String = ""
    @Volatile var sequence: Int = 0
    /**
     * All timings here are compared against SystemClock.elapsedRealtime, so a value taken from
     * another clock yields meaningless gaps.
     */
    @Volatile var startTimeMs: Long = 0L
    @Volatile var preloadTime: Long = 0L
    @Volatile var joinTime: Long = 0L
    @Volatile var promoteTime: Long = 0L
    @Volatile var firstFrameTime: Long = 0L
    @Volatile var audioTime: Long = 0L
    /**
     * Written once by markCoverPeel; nothing in this object sets it back to 0, so later peels are
     * ignored while it stays set.
     */
    @Volatile var peelTime: Long = 0L
    /**
     * When non-empty, onFirstFrame ignores frames from any other room.
     */
    @Volatile var activeRoomId: String = ""
    /**
     * index and seq are only printed in the settle_to_closed_ui metric.
     */
    @Volatile var index: Int = -1
    @Volatile var seq: Int = 0
    /**
     * Set by markRoomClosed and cleared by logRoomClosed for phase h5_closed_ui; 0 means no close
     * is pending.
     */
    @Volatile var roomClosedAt: Long = 0L

    fun logRoomSwitch(
        stage: String,
        slot: Int,
        targetRoom: String,
        streamRoomId: String = "",
        enterSessionRoom: String = "",
        rtcActiveChannel: String = "",
        generation: Int = -1,
        feedRooms: String = "",
        detail: String = "",
    ) {
        // Blank ids and a negative generation print as "-" so every field keeps its place, e.g.
        // generation -1 with no stream gives stream=- gen=-.
        log("ROOM_SWITCH phase=$stage idx=$slot target=$targetRoom stream=${if (streamRoomId.isBlank()) "-" else streamRoomId} session=${if (enterSessionRoom.isBlank()) "-" else enterSessionRoom} rtc=${if (rtcActiveChannel.isBlank()) "-" else rtcActiveChannel} gen=${if (generation >= 0) generation else "-"} list=[$feedRooms] $detail ${dtTag()}")
    }

    /** The enter path's names: the auth room is the RTC side's room. */
    fun logRoomSwitch(
        traceEvent: String,
        stackIndex: Int,
        roomId: String,
        activeRtcRoomId: String,
        authRoomId: String,
        generation: Int,
        stackRoomIds: String,
        reason: String,
    ) = logRoomSwitch(traceEvent, stackIndex, roomId, activeRtcRoomId, "", authRoomId, generation, stackRoomIds, reason)

    fun logSlotCover(roomId: String, slot: Int, reveal: Boolean, reason: String) {
        log("SLOT_COVER slot=$slot room=$roomId reveal=$reveal reason=$reason ${dtTag()}")
        // Only a reveal on slot 1 counts as the cover peel, tagged slot_center_<reason>;
        // markCoverPeel drops every call after the first.
        if (reveal && slot == 1) {
            markCoverPeel("slot_center_$reason")
        }
    }

    fun logTouchGesture(phase: String, detail: String) {
        if (!isEnabled()) return
        log("TOUCH_GESTURE phase=$phase $detail")
    }

    fun logVideoAudit(
        kind: String,
        navContext: String = "",
        routePosition: Int = -1,
        targetRoomId: String = "",
        primaryRoomId: String = "",
        secondaryRoomId: String = "",
        sessionRoomId: String = "",
        primaryPlaying: Boolean = false,
        targetPrepared: Boolean = false,
        extra: String = "",
    ) {
        val phase = kind
        val navCtx = navContext
        val idx = routePosition
        val targetRoom = targetRoomId
        val primaryRtc = primaryRoomId
        val secondaryRtc = secondaryRoomId
        val sessionRoom = sessionRoomId
        val primaryVideo = primaryPlaying
        val targetVideo = targetPrepared
        // Returns before the mismatch checks and the string building when logging is off.
        if (!isEnabled()) return
        // The RTC flag needs both ids set, different, and the primary playing, e.g. target A,
        // primary B with primaryPlaying true is flagged; the session flag ignores playback.
        val rtcMismatch = targetRoom.isNotBlank() && primaryRtc.isNotBlank() && primaryRtc != targetRoom && primaryVideo
        val sessionMismatch = targetRoom.isNotBlank() && sessionRoom.isNotBlank() && sessionRoom != targetRoom
        val flags = buildList {
            if (rtcMismatch) add("RTC\u2260TARGET")
            if (sessionMismatch) add("SESSION\u2260TARGET")
        }.joinToString(",")
        // With no flag raised the whole flags= part is left out rather than printed empty.
        val flagsTag = if (flags.isEmpty()) "" else " flags=$flags"
        log("VIDEO_AUDIT phase=$phase ctx=${if (navCtx.isBlank()) "-" else navCtx} idx=$idx target=$targetRoom primary=$primaryRtc secondary=$secondaryRtc session=$sessionRoom primaryVideo=$primaryVideo targetVideo=$targetVideo$flagsTag${if (extra.isNotBlank()) " $extra" else ""} ${dtTag()}")
    }

    fun elapsedLabel(time: Long): String {
        // Non-positive times print as "-"; otherwise time 1000 with elapsedRealtime 1250 gives
        // "250ms".
        if (time <= 0L) return "-"
        return "${SystemClock.elapsedRealtime() - time}ms"
    }

    fun elapsedBetween(from: Long, to: Long): Long {
        // Returns -1 if either end is unset; the result goes negative when to precedes from, e.g.
        // from 400, to 350 gives -50.
        if (from > 0L && to > 0L) return to - from
        return -1L
    }

    fun offsetFromStart(time: Long): Long {
        // Both sides must be set, e.g. start 1000 and frame 1220 give 220; an unset side gives -1.
        if (time > 0L && startTimeMs > 0L) return time - startTimeMs
        return -1L
    }

    fun elapsedSinceStart(): Long {
        if (startTimeMs <= 0L) return -1L
        return SystemClock.elapsedRealtime() - startTimeMs
    }

    /**
     * With no start set this reads dt=-1ms.
     */
    fun dtTag(): String = "dt=${elapsedSinceStart()}ms"

    fun logDualPreloadSkip(roomId: String, reason: String) {
        log("DUAL_PRELOAD skip room=$roomId reason=$reason ${dtTag()}")
    }

    fun logPerfSummary(trigger: String) {
        val settleToFrame = offsetFromStart(firstFrameTime)
        val settleToAudio = offsetFromStart(audioTime)
        val settleToPeel = offsetFromStart(peelTime)
        // 首帧与揭封面都在 300ms 内为 SMOOTH，均在 500ms 内为 OK / PENDING
        val fluency = when {
            // Branches are tried in order and the first match wins, e.g. peel 250 and frame 200
            // give SMOOTH, audio 120 with no frame gives AUDIO_NO_FRAME, frame 400 with no peel
            // gives FRAME_NO_PEEL, frame 450 and peel 480 give OK, frame 600 gives SLOW.
            settleToPeel in 0L until 300L && settleToFrame in 0L until 300L -> "SMOOTH"
            settleToAudio >= 0L && settleToFrame < 0L -> "AUDIO_NO_FRAME"
            settleToFrame >= 0L && settleToPeel < 0L -> "FRAME_NO_PEEL"
            // PENDING is reached only when frame, peel and audio are all unset, because earlier
            // branches catch a set frame or set audio; an unset -1 also passes the under-500 test,
            // so peel 400 with no frame gives OK.
            settleToPeel < 500L && settleToFrame < 500L -> if (settleToPeel >= 0L) "OK" else "PENDING"
            else -> "SLOW"
        }
        val promoteToAudio = elapsedBetween(promoteTime, audioTime)
        // Negative when audio came first, e.g. audio at 180 and frame at 240 give -60.
        val audioAfterFrame = if (settleToAudio >= 0L && settleToFrame >= 0L) settleToAudio - settleToFrame else -1L
        // The same numbers go out twice: a readable RTC_PERF line and a snake_case METRIC line.
        log("RTC_PERF phase=summary trigger=$trigger seq=$sequence room=$trackedRoomId fluency=$fluency settleToFrame=${settleToFrame}ms settleToAudio=${settleToAudio}ms settleToPeel=${settleToPeel}ms promoteToAudio=${promoteToAudio}ms audioAfterFrame=${audioAfterFrame}ms preloadToJoin=${elapsedBetween(preloadTime, joinTime)}ms preloadToFrame=${elapsedBetween(preloadTime, firstFrameTime)}ms promoteToFrame=${elapsedBetween(promoteTime, firstFrameTime)}ms")
        log("METRIC fluency=$fluency settle_to_frame_ms=$settleToFrame settle_to_audio_ms=$settleToAudio settle_to_peel_ms=$settleToPeel promote_to_audio_ms=$promoteToAudio audio_after_frame_ms=$audioAfterFrame seq=$sequence room=$trackedRoomId")
    }

    fun logEnterRoomSeamless(roomId: String) {
        log("ENTER_ROOM source=seamless room=$roomId t=${SystemClock.elapsedRealtime()}")
    }

    /** 取 [text] 中 [key] 之后到下一个空格为止的值；找不到时返回空串。 */
    fun valueAfter(text: String, key: String): String {
        val at = text.indexOf(key)
        if (at < 0) return ""
        // Uses the first occurrence of key, e.g. text "room=42 idx=1" with key "room=" gives "42";
        // a value at the end runs to the end of text.
        val start = key.length + at
        val end = text.indexOf(' ', start)
        return text.substring(start, if (end < 0) text.length else end)
    }

    fun logFeedTabResumedSkip(reason: String) {
        log("FEED_TAB_RESUMED_SKIP reason=$reason ${dtTag()}")
    }

    fun logFeedVisibility(visible: Boolean) {
        log("FEED_VISIBILITY visible=$visible ${dtTag()}")
    }

    /**
     * Reads LiveLog.enabled on each call, so a change to it applies to the next message.
     */
    fun isEnabled(): Boolean = LiveLog.enabled

    fun log(message: String) {
        if (!isEnabled()) return
        if (LiveLog.enabled) LiveLog.write(message)
    }

    fun markCoverPeel(reason: String) {
        // Only the first peel is recorded; a repeat call neither logs nor re-runs the summary.
        if (peelTime > 0L) return
        peelTime = SystemClock.elapsedRealtime()
        log("RTC_PERF phase=cover_peel seq=$sequence room=$trackedRoomId reason=$reason settleToPeel=${offsetFromStart(peelTime)}ms frameToPeel=${elapsedBetween(firstFrameTime, peelTime)}ms audioToPeel=${elapsedBetween(audioTime, peelTime)}ms")
        logPerfSummary("cover_peel")
    }

    fun onFirstFrame(roomId: String, reason: String) {
        // Frames for a room other than a set activeRoomId are dropped before any state changes.
        if (activeRoomId.isNotEmpty() && roomId != activeRoomId) return
        if (trackedRoomId.isEmpty()) trackedRoomId = roomId
        val now = SystemClock.elapsedRealtime()
        // Only the first frame is stored and logged; uid=0 and audioBeforeFrame=0 are fixed text.
        if (firstFrameTime <= 0L) {
            firstFrameTime = now
            log("RTC_PERF phase=first_frame seq=$sequence room=$roomId uid=0 grade=ready_on_settle settleToFrame=${offsetFromStart(firstFrameTime)}ms preloadToFrame=${elapsedBetween(preloadTime, firstFrameTime)}ms joinToFrame=${elapsedBetween(joinTime, firstFrameTime)}ms promoteToFrame=${elapsedBetween(promoteTime, firstFrameTime)}ms audioBeforeFrame=0 reason=$reason")
        }
        // Called for every accepted frame, so the first frame also counts as the cover peel unless
        // one was recorded already, e.g. a frame 220ms after start sets both and the summary reads
        // SMOOTH.
        markCoverPeel(reason)
    }

    fun logPlayerActivatePreload(roomId: String) {
        log("PLAYER_ACTIVATE_PRELOAD room=$roomId hit=true ${dtTag()}")
    }

    fun logPlayerPlayPreview(roomId: String, note: String) {
        log("PLAYER_PLAY_PREVIEW room=$roomId note=$note ${dtTag()}")
    }

    fun logPlayerPromoteSecondary(roomId: String, hit: Boolean) {
        log("PLAYER_PROMOTE_SECONDARY room=$roomId hit=$hit ${dtTag()}")
    }

    /**
     * The coordinator lines carry an absolute elapsedRealtime stamp t= instead of dt.
     */
    fun logCoordEnter(roomId: String, scrollToPager: Boolean, primaryActive: Boolean) {
        log("COORD_ENTER room=$roomId switch=$scrollToPager upgradedInPlace=$primaryActive t=${SystemClock.elapsedRealtime()}")
    }

    fun logCoordSessionOnly(roomId: String, openStream: Boolean) {
        log("COORD_SESSION_ONLY room=$roomId switch=$openStream t=${SystemClock.elapsedRealtime()}")
    }

    fun logCoordEnterDropped(roomId: String, reason: String) {
        log("COORD_ENTER_DROPPED room=$roomId reason=$reason t=${SystemClock.elapsedRealtime()}")
    }

    fun markRoomClosed(roomId: String) {
        // Starts the clock that the next logRoomClosed reports as postDt.
        roomClosedAt = SystemClock.elapsedRealtime()
        log("ROOM_CLOSED phase=enter_post_start room=$roomId t=$roomClosedAt ${dtTag()}")
    }

    fun logRoomClosed(
        phase: String,
        roomId: String,
        roomCode: Int = -1,
        extra: String = ""
    ) {
        // postDt is -1 and omitted when no close was marked; a negative roomCode drops the code
        // tag the same way.
        val postDt = if (roomClosedAt > 0L) SystemClock.elapsedRealtime() - roomClosedAt else -1L
        val postTag = if (postDt >= 0L) " postDt=${postDt}ms" else ""
        val codeTag = if (roomCode >= 0) " code=$roomCode" else ""
        // extra and dt are joined and then trimmed, so an empty extra leaves no stray space.
        log("ROOM_CLOSED phase=$phase room=$roomId$codeTag$postTag ${"$extra ${dtTag()}".trim()}")
        // For the H5 closed-UI phase the time since start is also emitted as a metric, e.g. start
        // 1000 and now 1800 give settle_to_closed_ui_ms=800, with postDt clamped to 0 when unset.
        if (phase == "h5_closed_ui") {
            val ui = elapsedSinceStart()
            if (ui >= 0L) {
                log("METRIC settle_to_closed_ui_ms=$ui seq=$seq index=$index room=$roomId postDt=${postDt.coerceAtLeast(0L)}")
            }
            // Cleared so the next close is timed from its own markRoomClosed.
            roomClosedAt = 0L
        }
    }

    /** 以逗号拼接房间列表，[current] 位置加 `*` 标记。 */
    fun formatRoomList(current: Int, roomIds: ArrayList<String>): String {
        // Skips the join when logging is off; e.g. current 1 with [a, b, c] gives "a,*b,c", and an
        // index out of range marks nothing.
        if (!isEnabled()) return ""
        return roomIds.mapIndexed { i, id -> if (i == current) "*$id" else id }.joinToString(",")
    }

    /** The object itself, for callers that reach it through an instance. */
    val instance: FeedAcceptTrace get() = this

    /** Accept timings of the room the pager last settled on (0 = unset, index -1 = none). */
    @Volatile var acceptStartMs: Long = 0L
    @Volatile var acceptRoomId: String = ""
    @Volatile var acceptIndex: Int = -1
    @Volatile var enterRequestMs: Long = 0L
    @Volatile var enterResponseMs: Long = 0L
    @Volatile var rtcJoinedMs: Long = 0L
    @Volatile var imJoinedMs: Long = 0L
    @Volatile var firstFrameMs: Long = 0L
    @Volatile var firstRenderMs: Long = 0L
    @Volatile var preloadRoomId: String = ""
    @Volatile var firstAudioTime: Long = 0L
    @Volatile var videoRevealTime: Long = 0L
    @Volatile var coverHideTime: Long = 0L

    fun isLoggable(): Boolean = isEnabled()

    fun parseToken(text: String, key: String): String = valueAfter(text, key)

    fun formatDelta(): String = dtTag()

    fun formatElapsed(time: Long): String = elapsedLabel(time)

    /**
     * Copies into an ArrayList because formatRoomList takes that type.
     */
    fun formatMarkedList(current: Int, roomIds: List<String>): String = formatRoomList(current, ArrayList(roomIds))

    fun logH5Event(event: String, detail: String) = onH5Event(event, detail)

    fun logEnterRoom(roomId: String) = logEnterRoomSeamless(roomId)

    /**
     * Forwards with empty navContext and session id, so the session mismatch flag never appears
     * from here; a null sequence prints as seq=-, e.g. detail "" gives extra "seq=-".
     */
    fun logVideoAudit(
        type: String,
        sequence: Int?,
        index: Int,
        centerRoomId: String,
        slotRoomId: String,
        peerRoomId: String?,
        isPlaying: Boolean,
        isPrepared: Boolean,
        detail: String,
    ) = logVideoAudit(type, "", index, centerRoomId, slotRoomId, peerRoomId.orEmpty(), "", isPlaying, isPrepared, "seq=${sequence ?: "-"} $detail".trim())

    /**
     * A negative errCode leaves the code tag out.
     */
    fun logRoomClosed(errCode: Int, action: String, roomId: String, detail: String) =
        logRoomClosed(phase = action, roomId = roomId, roomCode = errCode, extra = detail)

    fun traceSettleWait(roomId: String, reason: String) {
        log("SETTLE_WAIT room=$roomId reason=$reason ${dtTag()}")
    }

    fun traceRoute(kind: String, index: Int, targetRoomId: String, primaryRoomId: String, roomList: String) {
        // A blank primary prints as "-".
        log("ROUTE kind=$kind idx=$index target=$targetRoomId primary=${primaryRoomId.ifBlank { "-" }} list=[$roomList] ${dtTag()}")
    }

    fun logRoomSettleEvent(event: String, loadingRoomId: String, detail: String) {
        log("ROOM_SETTLE event=$event room=$loadingRoomId $detail ${dtTag()}")
    }

    fun logEnterError(code: Int, phase: String, roomId: String, detail: String) {
        log("ENTER_ERROR phase=$phase room=$roomId code=$code $detail ${dtTag()}")
    }

    /**
     * Same as logEnterError with the same argument order.
     */
    fun record(code: Int, phase: String, roomId: String, detail: String) = logEnterError(code, phase, roomId, detail)

    fun logEvent(event: String, roomId: String, code: Int) {
        log("EVENT $event room=$roomId code=$code ${dtTag()}")
    }

    fun logRtcEvent(
        event: String,
        roomId: String,
        currentRoomId: String,
        detail: String,
        renderable: Boolean,
        activeForRoom: Boolean,
    ) {
        log("RTC_EVENT $event room=$roomId current=${currentRoomId.ifBlank { "-" }} renderable=$renderable active=$activeForRoom $detail ${dtTag()}")
    }

    fun logRecommendAccess(event: String, roomId: String, code: Int, detail: String) {
        log("RECOMMEND_ACCESS $event room=$roomId code=$code $detail ${dtTag()}")
    }

    fun logSettle(
        phase: String,
        zoneA: String,
        primary: String,
        primaryBefore: String,
        zoneAPlaying: Boolean,
        primaryPlaying: Boolean,
        event: String,
    ) {
        // zoneA and zoneAPlaying are printed under the target and targetPlaying keys.
        log("SETTLE phase=$phase target=$zoneA primary=$primary before=$primaryBefore targetPlaying=$zoneAPlaying primaryPlaying=$primaryPlaying $event ${dtTag()}")
    }

    fun onH5Event(event: String, detail: String) {
        if (!isEnabled()) return
        // Locale.ROOT keeps the tag independent of the device locale, e.g. room_closed becomes
        // H5_ROOM_CLOSED.
        log("H5_${event.uppercase(Locale.ROOT)} $detail ${dtTag()}")
        // A closed-UI room_closed event is also routed to logRoomClosed, which emits the settle
        // metric and clears roomClosedAt; the room id is the first room= value up to whitespace,
        // e.g. room=88 gives 88, and none found skips the call.
        if (event == "room_closed" && detail.contains("phase=h5_closed_ui")) {
            val roomId = Regex("room=(\\S+)").find(detail)?.groupValues?.getOrNull(1).orEmpty()
            if (roomId.isNotBlank()) {
                logRoomClosed(phase = "h5_closed_ui", roomId = roomId, extra = detail)
            }
        }
    }
}
