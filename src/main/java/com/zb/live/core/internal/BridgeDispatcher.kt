package com.zb.live.core.internal

import org.json.JSONObject

internal fun normalizeBackpackUseItemId(method: String, path: String, body: JSONObject?): JSONObject? {
    if (!method.equals("POST", ignoreCase = true) ||
        path != "/activity/api/v1/live/backpack/use" ||
        body == null
    ) {
        return body
    }
    val rawId = body.opt("item_id")
    if (rawId !is String) return body
    val normalized = rawId.trim()
    // Only unsigned digits without a leading zero convert, so "0" and "07" stay strings.
    if (!normalized.matches(Regex("[1-9][0-9]*"))) return body
    // A value overflowing Long keeps the string.
    normalized.toLongOrNull()?.let { body.put("item_id", it) }
    return body
}
