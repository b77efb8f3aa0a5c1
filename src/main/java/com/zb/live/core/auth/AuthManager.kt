package com.zb.live.core.auth

import org.json.JSONObject

/**
 * Returns the first key whose value is present, non-blank and not the text "null" (any case),
 * trimmed; null if none match.
 */
fun org.json.JSONObject.optFirstString(vararg keys: String): String? {
    for (key in keys) {
        val value = opt(key) ?: continue
        if (value === JSONObject.NULL) continue
        val normalized = value.toString().trim()
        if (normalized.isNotEmpty() && !normalized.equals("null", ignoreCase = true)) {
            return normalized
        }
    }
    return null
}

/**
 * Numbers are truncated, so 12.9 gives 12, while the text "12.9" fails to parse and falls through
 * to the next key.
 */
fun org.json.JSONObject.optFirstInt(vararg keys: String): Int? {
    for (key in keys) {
        val value = opt(key) ?: continue
        if (value === JSONObject.NULL) continue
        val number = when (value) {
            is Number -> value.toInt()
            else -> value.toString().trim().toIntOrNull()
        }
        if (number != null) return number
    }
    return null
}
