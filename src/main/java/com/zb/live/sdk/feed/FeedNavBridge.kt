/*
 * Turns a JSON array of room objects into LiveFeedRoom values, skipping entries that are not
 * objects or carry no usable id. readIntField reduces int, long, other number or numeric string
 * fields to a non-negative Int and supplies the host RTC uid, while cover and avatar strings pass
 * through SdkRuntime.domainRouter.resolveResourceUrl.
 */
package com.zb.live.sdk.feed

import com.zb.live.core.internal.SdkRuntime
import org.json.JSONArray
import org.json.JSONObject

/** 解析 JSON 房间数组为 [LiveFeedRoom] 列表。 */
object FeedNavBridge {

    /**
     * Gives 0 when the key is missing or null, the value is negative, above Int.MAX_VALUE or not
     * numeric; e.g. 12, 12L and "12" give 12, -5 and "3000000000" give 0, and a Double 2.9 gives 2
     * through toLong.
     */
    fun readIntField(key: String, json: JSONObject): Int {
        if (!json.has(key) || json.isNull(key)) return 0
        return when (val v = json.opt(key)) {
            is Int    -> if (v >= 0) v else 0
            is Long   -> if (v in 0..Int.MAX_VALUE.toLong()) v.toInt() else 0
            is Number -> {
                val l = v.toLong()
                if (l in 0..Int.MAX_VALUE.toLong()) l.toInt() else 0
            }

            is String -> {
                // A non-numeric string returns 0 from the whole function.
                val l = v.toLongOrNull() ?: return 0
                if (l in 0..Int.MAX_VALUE.toLong()) l.toInt() else 0
            }

            else      -> 0
        }
    }

    fun parseLiveRooms(array: JSONArray): ArrayList<LiveFeedRoom> {
        val list = ArrayList<LiveFeedRoom>(array.length())
        // Entries that are not JSON objects are skipped, so the result can be shorter than the
        // array.
        for (i in 0 until array.length()) {
            val o = array.optJSONObject(i) ?: continue
            // A positive numeric room_id wins, then a non-blank room_id string, then roomId; with
            // none the entry is skipped, e.g. roomId "r7" alone gives "r7".
            val id = o.optLong("room_id", 0L).takeIf { it > 0L }?.toString()
                ?: o.optString("room_id").takeIf { it.isNotBlank() }
                ?: o.optString("roomId").takeIf { it.isNotBlank() }
                ?: continue
            // hostRtcUid takes rtc_host_uid when positive, otherwise host_rtc_uid, which is 0 if
            // also absent; hostName falls back to the hostName key when nickname is blank.
            list.add(
                LiveFeedRoom(
                    roomId = id,
                    title = o.optString("title"),
                    coverUrl = SdkRuntime.domainRouter.resolveResourceUrl(o.optString("cover")),
                    hostName = o.optString("nickname").ifBlank { o.optString("hostName") },
                    hostAvatar = SdkRuntime.domainRouter.resolveResourceUrl(o.optString("avatar")),
                    hostRtcUid = readIntField("rtc_host_uid", o).takeIf { it > 0 }
                        ?: readIntField("host_rtc_uid", o),
                    rtcChannel = o.optString("rtc_channel"),
                    rtcToken = o.optString("rtc_token"),
                    rtcTokenUid = o.optInt("rtc_token_uid", 0),
                    heat = o.optLong("heat", 0L),
                    onlineCount = readViewerCount(o),
                    isLive = when {
                        // is_live is checked before isLive, and a room with neither key counts as
                        // live.
                        o.has("is_live") -> o.optBoolean("is_live")
                        o.has("isLive")  -> o.optBoolean("isLive")
                        else             -> true
                    },
                    ticketShowStatus = parseTicketShowStatus(o)
                )
            )
        }
        return list
    }
}
