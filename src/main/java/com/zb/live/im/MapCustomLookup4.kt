package com.zb.live.im

import org.json.JSONObject

/** Reads a string field from the message payload. */
internal class MapCustomLookup4(
    private val payload: JSONObject,
) : (String) -> String {
    /**
     * A missing key yields an empty string; non-string values come back as text.
     */
    override fun invoke(key: String): String = payload.optString(key)
}
