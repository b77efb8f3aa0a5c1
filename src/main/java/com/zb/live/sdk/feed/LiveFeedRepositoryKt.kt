/*
 * Reads the viewer count from viewer_count, online_count or online, whichever comes first,
 * clamping negatives to zero.
 */
package com.zb.live.sdk.feed

import org.json.JSONObject

internal fun readViewerCount(json: JSONObject): Long = when {
    json.has("viewer_count") -> json.optLong("viewer_count", 0L)
    json.has("online_count") -> json.optLong("online_count", 0L)
    else -> json.optLong("online", 0L)
}.coerceAtLeast(0L)
