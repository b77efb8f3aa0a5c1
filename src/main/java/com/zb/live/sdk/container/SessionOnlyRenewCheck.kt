/*
 * Decides whether an existing RTC session can carry a session-only entry. It returns true at once
 * when the room was streaming at entry and is still playing, and false when credentials or RTC
 * room state don't fit. Otherwise it tries a token renewal.
 */
package com.zb.live.sdk.container

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.feed.LiveFeedRoom

internal class SessionOnlyRenewCheck(
    private val streamingAtEnter: Boolean,
    private val coordinator: LiveRoomCoordinator,
    private val room: LiveFeedRoom,
    private val entered: LiveEnterSession,
) {
    operator fun invoke(): Boolean {
        // Both must hold: the room was streaming at entry and the player still plays it, so no
        // renewal is attempted.
        if (streamingAtEnter &&
            coordinator.playerController.isRoomPlaying(room.roomId)) {
            LiveLog.logInfo("LiveRoomCoord",
                "sessionOnly skip renewEnterToken — live stream room=${room.roomId}")
            return true
        }
        // Renewal needs full credentials and an RTC session already in this room.
        val userId = SdkRuntime.account.userId
        if (userId.isBlank() || entered.rtcToken.isBlank() || entered.rtcSignature.isBlank() ||
            SdkRuntime.rtc.currentRoomId != entered.roomId || !SdkRuntime.rtc.isInRoom ||
            (!SdkRuntime.rtc.isStreamActive() && !SdkRuntime.rtc.streamPending)
        ) {
            return false
        }
        var renewed = SdkRuntime.rtc.renewEnterToken(
            entered.rtcAppId,
            entered.rtcUserId,
            entered.roomId,
            entered.rtcToken,
            entered.rtcSignature,
            userId,
        )
        // A failed renewal is still reported as true while this room's primary stream stays
        // active. A failed renewal with no active primary returns false.
        if (renewed || !SdkRuntime.rtc.isPrimaryActiveFor(entered.roomId)) {
            LiveLog.logInfo(
                "LivePlayer",
                "renewEnterToken room=${entered.roomId} renewed=$renewed",
            )
        } else {
            // Renewal failed, but the primary stream of this room is still live.
            LiveLog.logWithError(
                "LivePlayer",
                "renewEnterToken keep live stream room=${entered.roomId}",
                null,
            )
            renewed = true
        }
        return renewed
    }
}
