/*
 * Describes one feed room with read-only aliases over its fields and a rule for when it can play.
 * parseTicketShowStatus reads the status from a JSONObject, and toMap writes every field under
 * snake_case keys that sometimes differ from the property names, such as coverUrl as cover and
 * onlineCount as viewer_count.
 */
package com.zb.live.sdk.feed

import org.json.JSONObject

/** Feed 中的一个直播间；rtc 字段齐全时可直接预览。 */
data class LiveFeedRoom(
    val roomId: String,
    val title: String,
    val coverUrl: String,
    val hostName: String,
    val hostAvatar: String,
    val hostRtcUid: Int,
    val rtcChannel: String,
    val rtcToken: String,
    val rtcTokenUid: Int,
    val heat: Long,
    val onlineCount: Long,
    val isLive: Boolean,
    val ticketShowStatus: Int,
) {
    val rtcUid: Int get() = rtcTokenUid
    val hostUid: Int get() = hostRtcUid
    val hostId: Int get() = hostUid
    val host: String get() = hostName
    val viewerCount: Long get() = onlineCount

    /** 频道与 token 都有时才能拉流。 */
    val isRtcReady: Boolean get() = hasCredentials()

    fun hasCredentials(): Boolean = rtcChannel.isNotBlank() && rtcToken.isNotBlank()

    /**
     * A room that has a channel and token but has isLive false is still not playable.
     */
    fun isPlayable(): Boolean = isLive && isRtcReady
}

/** ticket_show_status（或 ticketShowStatus）；缺省为 0。 */
internal fun JSONObject.parseTicketShowStatus(): Int =
    if (has("ticket_show_status")) optInt("ticket_show_status", 0) else optInt("ticketShowStatus", 0)

/** The room as the page reads it, under the keys the bridge parses rooms by (FeedNavBridge). */
fun LiveFeedRoom.toMap(): Map<String, Any?> = mapOf(
    "room_id" to roomId,
    "title" to title,
    "cover" to coverUrl,
    "nickname" to hostName,
    "avatar" to hostAvatar,
    "rtc_host_uid" to hostRtcUid,
    "rtc_channel" to rtcChannel,
    "rtc_token" to rtcToken,
    "rtc_token_uid" to rtcTokenUid,
    "heat" to heat,
    "viewer_count" to onlineCount,
    "is_live" to isLive,
    "ticket_show_status" to ticketShowStatus,
)
