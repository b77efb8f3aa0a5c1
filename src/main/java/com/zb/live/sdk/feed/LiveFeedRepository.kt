/*
 * Fetches paged room lists from four gateway feed endpoints, parses each list item into a
 * LiveFeedRoom, and checks a single room's live status. Every fetch sends page and page_size. It
 * treats a code other than 0, or a missing data or list, as an empty page with hasMore false, and
 * it skips items that fail to parse. The feeds differ in how they infer hasMore when has_more is
 * absent, in whether they carry a pool token forward, and in whether they skip offline rooms by
 * walking ahead through pages.
 */
package com.zb.live.sdk.feed

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import org.json.JSONObject

internal object LiveFeedRepository {

    private const val TAG = "LiveFeedRepo"

    /** Reads a non-negative int; values outside the int range yield 0. */
    fun readIntField(key: String, json: JSONObject): Int {
        // Missing or JSON-null keys give 0, and strings are parsed as decimal longs, so "12" gives
        // 12 and "abc" gives 0.
        if (!json.has(key) || json.isNull(key)) return 0
        val v = json.opt(key) ?: return 0
        // Any other Number, such as a Double, is truncated by toLong, so 3.9 becomes 3.
        val l = when (v) {
            is Int -> v.toLong()
            is Long -> v
            is Number -> v.toLong()
            is String -> v.toLongOrNull() ?: return 0
            else -> return 0
        }
        // Example: -5 and 3000000000 both return 0, while 42 returns 42.
        return if (l in 0..Int.MAX_VALUE.toLong()) l.toInt() else 0
    }

    /**
     * The second RecommendPage argument, which fetchRecommendFeed fills with the pool token, is
     * always an empty string here.
     */
    internal fun fetchDiscoverFeed(page: Int): RecommendPage {
        val pageSize = 20
        val req = JSONObject()
            .put("page", page)
            .put("page_size", pageSize)

        val resp = SdkRuntime.getAuth().callGateway(
            "GET",
            "/room/api/v1/discover/feed",
            req,
        )
        // A missing code defaults to -1, so a response without a code counts as a failure.
        val code = resp.optInt("code", -1)
        if (code != 0) {
            LiveLog.instance.logWithError(
                TAG,
                "discover/feed failed code=$code msg=${resp.optString("message")}",
                null,
            )
            return RecommendPage(emptyList(), "", page, false)
        }
        // Empty results still echo the requested page number.
        val data = resp.optJSONObject("data") ?: return RecommendPage(emptyList(), "", page, false)
        val arr = data.optJSONArray("list") ?: return RecommendPage(emptyList(), "", page, false)
        val rooms = ArrayList<LiveFeedRoom>(arr.length())
        for (i in 0 until arr.length()) {
            val item = arr.optJSONObject(i) ?: continue
            parseRoom(item)?.let { rooms.add(it) }
        }
        // Without has_more, 20 parsed rooms give true and 19 give false. Items dropped by
        // parseRoom count against the page, so a full raw page can still report false.
        val hasMore = when {
            data.has("has_more") -> data.optBoolean("has_more")
            rooms.size >= pageSize -> true
            else -> false
        }
        LiveLog.instance.logInfo(
            TAG,
            "discover/feed page=$page size=${rooms.size} hasMore=$hasMore",
        )
        return RecommendPage(rooms, "", page, hasMore)
    }

    /**
     * Uses the same request, error handling and hasMore rule as fetchDiscoverFeed, against the
     * follow recommend endpoint.
     */
    internal fun fetchFollowRecommend(page: Int): RecommendPage {
        val pageSize = 20
        val req = JSONObject()
            .put("page", page)
            .put("page_size", pageSize)
        val resp = SdkRuntime.getAuth().callGateway(
            "GET",
            "/room/api/v1/follow/recommend",
            req,
        )
        val code = resp.optInt("code", -1)
        if (code != 0) {
            LiveLog.instance.logWithError(
                TAG,
                "follow/recommend failed code=$code msg=${resp.optString("message")}",
                null,
            )
            return RecommendPage(emptyList(), "", page, false)
        }
        val data = resp.optJSONObject("data") ?: return RecommendPage(emptyList(), "", page, false)
        val arr = data.optJSONArray("list") ?: return RecommendPage(emptyList(), "", page, false)
        val rooms = ArrayList<LiveFeedRoom>(arr.length())
        for (i in 0 until arr.length()) {
            val item = arr.optJSONObject(i) ?: continue
            parseRoom(item)?.let { rooms.add(it) }
        }
        val hasMore = when {
            data.has("has_more") -> data.optBoolean("has_more")
            rooms.size >= pageSize -> true
            else -> false
        }
        LiveLog.instance.logInfo(
            TAG,
            "follow/recommend page=$page size=${rooms.size} hasMore=$hasMore",
        )
        return RecommendPage(rooms, "", page, hasMore)
    }

    /**
     * Starts at startPage and walks forward until a page yields at least one live room or no more
     * pages remain. The returned page number is the one that produced the result, which may be
     * later than startPage, including when a later page fails.
     */
    internal fun fetchFollowingFeed(startPage: Int): RecommendPage {
        val pageSize = 20
        var page = startPage
        while (true) {
            val req = JSONObject()
                .put("page", page)
                .put("page_size", pageSize)

            val resp = SdkRuntime.getAuth().callGateway(
                "GET",
                "/room/api/v1/following",
                req,
            )
            val code = resp.optInt("code", -1)
            if (code != 0) {
                LiveLog.instance.logWithError(
                    TAG,
                    "following failed code=$code msg=${resp.optString("message")}",
                    null,
                )
                return RecommendPage(emptyList(), "", page, false)
            }
            val data = resp.optJSONObject("data") ?: return RecommendPage(emptyList(), "", page, false)
            val arr = data.optJSONArray("list") ?: return RecommendPage(emptyList(), "", page, false)
            val rooms = ArrayList<LiveFeedRoom>(arr.length())
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                // Liveness comes from is_live, then isLive, then a room_status equal to 1. Offline
                // items are dropped before parsing.
                val isLive = when {
                    item.has("is_live") -> item.optBoolean("is_live")
                    item.has("isLive") -> item.optBoolean("isLive")
                    else -> item.optInt("room_status", 0) == 1
                }
                if (!isLive) continue
                parseRoom(item)?.let { rooms.add(it) }
            }
            val hasMore = when {
                data.has("has_more") -> data.optBoolean("has_more")
                // With total but no has_more, more pages exist when total exceeds page times 20.
                // For example, total 45 at page 2 gives 45 > 40, which is true, and at page 3 it
                // gives 45 > 60, which is false.
                data.has("total") -> {
                    val total = data.optLong("total", 0L)
                    total > page.toLong() * pageSize
                }
                // This fallback counts raw list items rather than live ones, so a full page of 20
                // offline rooms still reports more.
                arr.length() >= pageSize -> true
                else -> false
            }
            LiveLog.instance.logInfo(
                TAG,
                "following page=$page raw=${arr.length()} live=${rooms.size} hasMore=$hasMore",
            )
            // An empty live page with more available loops to the next page. There is no page cap,
            // so the walk ends only on a live room, a failure, a missing data or list, or hasMore
            // false.
            if (rooms.isNotEmpty() || !hasMore) {
                return RecommendPage(rooms, "", page, hasMore)
            }
            page += 1
        }
    }

    /**
     * Uses pages of 15 and sends pool_token only when it is non-blank. Failures return the
     * caller's token unchanged.
     */
    internal fun fetchRecommendFeed(page: Int, poolToken: String): RecommendPage {
        val pageSize = 15
        val req = JSONObject()
            .put("page", page)
            .put("page_size", pageSize)
        if (poolToken.isNotBlank()) req.put("pool_token", poolToken)

        val resp = SdkRuntime.getAuth().callGateway(
            "GET",
            "/room/api/v1/recommend",
            req,
        )
        val code = resp.optInt("code", -1)
        if (code != 0) {
            LiveLog.instance.logWithError(
                TAG,
                "recommend failed code=$code msg=${resp.optString("message")}",
                null,
            )
            return RecommendPage(emptyList(), poolToken, page, false)
        }
        val data = resp.optJSONObject("data") ?: return RecommendPage(emptyList(), poolToken, page, false)
        val arr = data.optJSONArray("list") ?: return RecommendPage(emptyList(), poolToken, page, false)
        val rooms = ArrayList<LiveFeedRoom>(arr.length())
        for (i in 0 until arr.length()) {
            val item = arr.optJSONObject(i) ?: continue
            parseRoom(item)?.let { rooms.add(it) }
        }
        // A blank or missing pool_token in the response keeps the previous token, so the token
        // changes only when the server sends a new one.
        val nextPool = data.optString("pool_token").ifBlank { poolToken }
        // Without has_more, fewer than 15 parsed rooms ends the feed, and 15 or more means more.
        val hasMore = when {
            data.has("has_more") -> data.optBoolean("has_more")
            rooms.size < pageSize -> false
            else -> true
        }
        LiveLog.instance.logInfo(
            TAG,
            "recommend page=$page size=${rooms.size} hasMore=$hasMore poolLen=${nextPool.length}",
        )
        return RecommendPage(rooms, nextPool, page, hasMore)
    }

    /** access-status：true=直播中；false=已下播(6002)；null=未知。 */
    internal fun fetchRoomLiveStatus(roomId: String): Boolean? {
        // A blank id returns null without a gateway call or a log line.
        if (roomId.isBlank()) return null
        val resp = SdkRuntime.getAuth().callGateway(
            "GET",
            "/room/api/v1/rooms/$roomId/access-status",
        )
        // Code 6002 means offline even without data. Code 0 reads is_live and then isLive, and
        // treats an absent or JSON-null flag, or missing data, as unknown. Any other code is
        // unknown.
        return when (resp.optInt("code", -1)) {
            6002 -> false
            0 -> {
                val data = resp.optJSONObject("data")
                when {
                    data == null -> null
                    data.has("is_live") && !data.isNull("is_live") -> data.optBoolean("is_live")
                    data.has("isLive") && !data.isNull("isLive") -> data.optBoolean("isLive")
                    else -> null
                }
            }
            else -> null
        }.also { live ->
            LiveLog.instance.logInfo(
                TAG,
                "access-status room=$roomId live=${live ?: "unknown"}",
            )
        }
    }

    /**
     * Returns null when room_id is neither a positive number nor a non-blank string. The number
     * 123 becomes "123", while a room_id of 0 falls through to the string branch and becomes "0".
     */
    fun parseRoom(json: JSONObject): LiveFeedRoom? {
        val numericId = json.optLong("room_id", 0L).takeIf { it > 0L }?.toString()
        val roomId = numericId
            ?: json.optString("room_id").takeIf { it.isNotBlank() }
            ?: return null
        // hostRtcUid prefers a positive rtc_host_uid and otherwise uses host_rtc_uid, which may be
        // 0.
        return LiveFeedRoom(
            roomId = roomId,
            title = json.optString("title").ifBlank {
                json.optString("room_title")
            },
            coverUrl = SdkRuntime.getDomainRouter().resolveResourceUrl(
                json.optString("cover").ifBlank { json.optString("room_cover") },
            ),
            hostName = json.optString("nickname"),
            hostAvatar = SdkRuntime.getDomainRouter().resolveResourceUrl(
                json.optString("avatar"),
            ),
            hostRtcUid = readIntField("rtc_host_uid", json)
                .takeIf { it > 0 }
                ?: readIntField("host_rtc_uid", json),
            rtcChannel = json.optString("rtc_channel"),
            rtcToken = json.optString("rtc_token"),
            rtcTokenUid = json.optInt("rtc_token_uid", 0),
            heat = json.optLong("heat", 0L),
            onlineCount = readViewerCount(json),
            isLive = when {
                // Rooms without any live flag are assumed live, unlike fetchFollowingFeed, which
                // also checks room_status.
                json.has("is_live") -> json.optBoolean("is_live")
                json.has("isLive") -> json.optBoolean("isLive")
                else -> true
            },
            ticketShowStatus = json.parseTicketShowStatus(),
        )
    }
}
