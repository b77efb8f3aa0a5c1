/*
 * Moves playback onto a room's enter session over RTC. It first settles the dual channel if
 * needed, then decides between an in-place join and an asynchronous join. It takes the in-place
 * path only when RTC already sits on the room with its feed transport joined. Before joining, it
 * checks the app id and the session credentials. It then sets the active room, joins, and logs.
 * The result is true only when the synchronous join reports success.
 */
package com.zb.live.sdk.container

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.LiveFeedRoom

internal fun LiveRoomCoordinator.upgradeToRoom(
    room: LiveFeedRoom,
    allowInPlaceRtc: Boolean,
    session: LiveEnterSession,
): Boolean {
    // Settle the player on this room first when RTC currently sits on another room.
    val rtcBeforeUpgrade = SdkRuntime.getRtc()
    if (rtcBeforeUpgrade.currentRoomId != room.roomId &&
        playerController.isRoomSettled(room)
    ) {
        playerController.settleDualChannel(room)
    }
    // RTC and player state are read again after the possible settle call, so the decision sees its
    // effects.
    val rtcRoomId = SdkRuntime.getRtc().currentRoomId
    val feedRtcJoined = SdkRuntime.getRtc().isFeedRtcJoined
    val settled = playerController.isRoomSettled(room)
    val feedOnRoom = SdkRuntime.getRtc().currentRoomId == room.roomId
    // In-place upgrade needs RTC already on the target room.
    val wantInPlace = rtcRoomId == room.roomId &&
        (feedRtcJoined || settled || feedOnRoom) &&
        (allowInPlaceRtc || feedRtcJoined || settled)
    // Stays false on every early return and on the async path; only joinAudience can set it true.
    var usedInPlace = false
    val tokenStore = SdkRuntime.getTokenStore()
    val appId = tokenStore.agoraAppId
    // A blank app id returns before activeRoomId is assigned, so the player keeps its previous
    // room.
    if (appId.isBlank()) {
        LiveLog.logThrowable("LivePlayer", "agora appId missing on upgrade", null)
        return usedInPlace
    }
    if (session.rtcChannel.isBlank() || session.rtcToken.isBlank()) {
        LiveLog.logThrowable("LivePlayer", "upgrade missing channel/token room=${session.roomId}", null)
        return usedInPlace
    }
    playerController.activeRoomId = session.roomId
    val rtc = SdkRuntime.getRtc()
    val sameRoomActive = rtc.currentRoomId == session.roomId
    // Checks the joined state again here, so wantInPlace can come from settled or allowInPlaceRtc
    // alone and still not lead to an in-place join.
    val sameRoomTransportReady = wantInPlace && sameRoomActive && rtc.isFeedRtcJoined
    if (sameRoomTransportReady) {
        usedInPlace = rtc.joinAudience(
            session.rtcUid,
            session.hostUid,
            session.roomId,
            session.rtcChannel,
            session.rtcToken,
            appId,
        )
    } else {
        // The asynchronous join is not awaited, so this path returns false even if the join later
        // succeeds.
        rtc.joinAudienceAsync(
            session.rtcUid,
            session.hostUid,
            session.roomId,
            session.rtcChannel,
            session.rtcToken,
            appId,
        )
    }
    LiveLog.logInfo(
        "LivePlayer",
        "upgradeToRoom room=${session.roomId} inPlace=$usedInPlace " +
            "sameRoomJoined=$sameRoomTransportReady sameRoom=$sameRoomActive " +
            "renderable=${rtc.isPrimaryRenderable} warms=${rtc.feedPool.describeWarms()} hostUid=${session.hostUid}",
    )
    FeedAcceptTrace.logRtcEvent(
        "upgrade_to_room",
        roomId = session.roomId,
        currentRoomId = rtc.currentRoomId.orEmpty(),
        detail = "inPlace=$usedInPlace sameRoomJoined=$sameRoomTransportReady warms=${rtc.feedPool.describeWarms()}",
        renderable = rtc.isPrimaryRenderable,
        activeForRoom = rtc.isPrimaryActiveFor(session.roomId),
    )
    return usedInPlace
}
