/*
 * Carries everything needed to enter one room: RTC and IM credentials, counts and access state.
 * toMap flattens it into a nested map, where liveAccess and its offer become inner maps, so
 * readers use nested keys rather than objects.
 */
package com.zb.live.sdk.container

data class LiveEnterSession(
    val roomId: String,
    val sessionId: Long,
    val rtcChannel: String,
    val rtcToken: String,
    val rtcUid: Int,
    val hostUid: Int,
    val imChannel: String,
    val imAppKey: String,
    val imUserId: String,
    val imToken: String,
    val tokenExpireAt: Long,
    val onlineCount: Int,
    val playbackSessionId: Long,
    /** 权益与试看状态（对应 map 中的 liveAccess）。 */
    val liveAccess: LiveAccessState,
    /** 是否已拿到 liveAccess。 */
    val liveAccessResolved: Boolean,
    /** 原地续期 RTC 进房 token 所需的签名与身份；缺省为空，此时不续期。 */
    val rtcSignature: String = "",
    val rtcAppId: String = "",
    val rtcUserId: String = "",
) {
    /**
     * Builds a new map on each call. Keys match the property names except rtcUid, which goes under
     * "uid". The liveAccess and offer maps are written out field by field, so a field added to
     * LiveAccessState or LiveAccessOffer must also be added here or the map will not carry it.
     * rtcSignature, rtcAppId and rtcUserId are not written to the map.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "roomId" to roomId,
        "sessionId" to sessionId,
        "rtcChannel" to rtcChannel,
        "rtcToken" to rtcToken,
        "uid" to rtcUid,
        "hostUid" to hostUid,
        "imChannel" to imChannel,
        "imAppKey" to imAppKey,
        "imUserId" to imUserId,
        "imToken" to imToken,
        "tokenExpireAt" to tokenExpireAt,
        "onlineCount" to onlineCount,
        "playbackSessionId" to playbackSessionId,
        "liveAccess" to mapOf(
            "accessMode" to liveAccess.accessMode,
            "allowed" to liveAccess.allowed,
            "finalAllowed" to liveAccess.finalAllowed,
            "entitled" to liveAccess.entitled,
            "permanent" to liveAccess.permanent,
            "entitlementExpireAt" to liveAccess.entitlementExpireAt,
            "ticketExempt" to liveAccess.ticketExempt,
            "dailyFreeSec" to liveAccess.dailyFreeSec,
            "usedSec" to liveAccess.usedSec,
            "remainingSec" to liveAccess.remainingSec,
            "reason" to liveAccess.reason,
            "nextAction" to liveAccess.nextAction,
            "offer" to mapOf(
                "priceMinor" to liveAccess.offer.priceMinor,
                "currency" to liveAccess.offer.currency,
                "durationDays" to liveAccess.offer.durationDays,
                "durationText" to liveAccess.offer.durationText,
            ),
        ),
        "liveAccessResolved" to liveAccessResolved,
    )
}
