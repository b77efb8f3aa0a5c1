/*
 * Turns RTC log lines into RTC_PERF trace lines and stamps timings into the shared FeedAcceptTrace
 * fields. When tracing is loggable, each raw line is echoed first and then checked for join,
 * promote or audio markers, in that order; the first match wins. A join stamps its time at most
 * once per settle and only after a preload. A promote always restamps its time and the tracked
 * room. Audio stamps its time only once and only for the active room.
 */
package com.zb.live.core.internal

import android.os.SystemClock
import com.zb.live.sdk.feed.FeedAcceptTrace

/**
 * Mirrors RTC log lines into [FeedAcceptTrace] and records join, promote and
 * first-audio timings against the active settle session.
 */
internal class RtcLogForwarder : (String) -> Unit {
    override fun invoke(line: String) {
        // With tracing off, nothing is logged or stamped, so every timing stays unset.
        if (!FeedAcceptTrace.isLoggable()) return
        FeedAcceptTrace.log(line)
        if (line.contains("RTC_DUAL_JOIN_OK")) {
            val room = FeedAcceptTrace.parseToken(line, "room=")
            if (room.isNotEmpty()) {
                // A join counts when its room is the active or tracked room, or when no room is
                // tracked yet.
                val isActiveOrTracked =
                    room == FeedAcceptTrace.activeRoomId || room == FeedAcceptTrace.trackedRoomId ||
                        FeedAcceptTrace.trackedRoomId.isEmpty()
                // joinTime is stamped only while unset and only after a preload, so a repeated
                // join keeps the first stamp.
                if (isActiveOrTracked && FeedAcceptTrace.joinTime <= 0L && FeedAcceptTrace.preloadTime > 0L) {
                    if (FeedAcceptTrace.trackedRoomId.isEmpty()) FeedAcceptTrace.trackedRoomId = room
                    FeedAcceptTrace.joinTime = SystemClock.elapsedRealtime()
                }
                // For example, a preload at 1000 and a join at 1350 give 350; otherwise the value
                // is -1.
                val preloadToJoin =
                    if (isActiveOrTracked && FeedAcceptTrace.preloadTime > 0L && FeedAcceptTrace.joinTime > 0L) {
                        FeedAcceptTrace.joinTime - FeedAcceptTrace.preloadTime
                    } else -1L
                FeedAcceptTrace.log(
                    "RTC_PERF phase=join_ok seq=${FeedAcceptTrace.sequence} room=$room " +
                        "preloadToJoin=${preloadToJoin}ms settleDt=${FeedAcceptTrace.elapsedSinceStart()}ms",
                )
            }
            return
        }
        if (line.contains("RTC_PROMOTE_SECONDARY")) {
            val room = FeedAcceptTrace.parseToken(line, "room=")
            // Missing or non-numeric frame gives -1 and uid gives 0; the log shows frame=true only
            // for 1.
            val frame = FeedAcceptTrace.parseToken(line, "frame=").toIntOrNull() ?: -1
            val uid = FeedAcceptTrace.parseToken(line, "uid=").toIntOrNull() ?: 0
            FeedAcceptTrace.promoteTime = SystemClock.elapsedRealtime()
            // Later joins and the audio check are matched against this promoted room.
            FeedAcceptTrace.trackedRoomId = room
            FeedAcceptTrace.log(
                "RTC_PERF phase=promote seq=${FeedAcceptTrace.sequence} room=$room hit=true frame=${frame == 1} uid=$uid " +
                    "settleToPromote=${FeedAcceptTrace.offsetFromStart(FeedAcceptTrace.promoteTime)}ms " +
                    "preloadToPromote=${FeedAcceptTrace.elapsedBetween(FeedAcceptTrace.preloadTime, FeedAcceptTrace.promoteTime)}ms",
            )
            return
        }
        if (line.contains("RTC_AUDIO_READY") || line.contains("RTC_AUDIO_AFTER_VIDEO") || line.contains("RTC_FIRST_AUDIO")) {
            val room = FeedAcceptTrace.parseToken(line, "room=")
            val uid = FeedAcceptTrace.parseToken(line, "uid=").toIntOrNull() ?: 0
            // RTC_AUDIO_READY without via= reports "audio_ready".
            val via = when {
                line.contains("RTC_AUDIO_READY") ->
                        FeedAcceptTrace.parseToken(line, "via=").ifBlank { "audio_ready" }
                line.contains("RTC_AUDIO_AFTER_VIDEO") -> "audio_after_video"
                else -> "agora_first_audio"
            }
            // An audio line with no room is echoed but stamps nothing.
            if (room.isEmpty()) return

            // Audio from a room other than the active settle is only logged.
            if (FeedAcceptTrace.activeRoomId.isNotEmpty() && room != FeedAcceptTrace.activeRoomId) {
                FeedAcceptTrace.log(
                    "RTC_PERF phase=first_audio seq=${FeedAcceptTrace.sequence} room=$room uid=$uid via=$via " +
                        "note=warm_ignore settle=${FeedAcceptTrace.activeRoomId} ${FeedAcceptTrace.formatDelta()}",
                )
                return
            }
            // Later audio markers log first=0 and measure their deltas from the first stamp.
            val first = FeedAcceptTrace.audioTime <= 0L
            if (first) FeedAcceptTrace.audioTime = SystemClock.elapsedRealtime()
            FeedAcceptTrace.log(
                "RTC_PERF phase=first_audio seq=${FeedAcceptTrace.sequence} room=$room uid=$uid via=$via " +
                    "first=${if (first) 1 else 0} " +
                    "settleToAudio=${FeedAcceptTrace.offsetFromStart(FeedAcceptTrace.audioTime)}ms " +
                    "promoteToAudio=${FeedAcceptTrace.elapsedBetween(FeedAcceptTrace.promoteTime, FeedAcceptTrace.audioTime)}ms " +
                    "frameYet=${if (FeedAcceptTrace.firstFrameTime > 0L) 1 else 0}",
            )
            // First audio arrived before any video frame was painted.
            if (first && FeedAcceptTrace.firstFrameTime <= 0L) {
                FeedAcceptTrace.log(
                    "RTC_PERF phase=audio_before_video seq=${FeedAcceptTrace.sequence} room=$room via=$via " +
                        "WARN cover_may_block_painted_or_pending_frame ${FeedAcceptTrace.formatDelta()}",
                )
            }
            // The summary is logged only on the first audio, and only once a peel time is stamped.
            if (first && FeedAcceptTrace.peelTime > 0L) FeedAcceptTrace.logPerfSummary("audio_ready")
        }
    }
}
