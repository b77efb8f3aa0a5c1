/*
 * Deep-copies a JSONObject and turns whole numbers outside JavaScript's exact-integer range
 * (±(2^53−1)) into decimal strings, so JavaScript does not round them. deepCopy and sanitizeValue
 * recurse through every nested object and array. Other values pass through unchanged, and a null
 * input yields an empty object.
 */
package com.zb.live.core.network

import org.json.JSONArray
import org.json.JSONObject

object JsonJsSafe {
    fun safeCopy(obj: JSONObject?): JSONObject {
        if (obj == null) return JSONObject()
        return deepCopy(obj)
    }

    /** The safe copy as the JS literal a script embeds. */
    fun toJsLiteral(obj: JSONObject?): String = safeCopy(obj).toString()

    private fun deepCopy(source: JSONObject): JSONObject {
        val copy = JSONObject()
        val it = source.keys()
        while (it.hasNext()) {
            val key = it.next()
            val value = source.opt(key)
            copy.put(key, sanitizeValue(value))
        }
        return copy
    }

    private fun sanitizeValue(value: Any?): Any? {
        return when (value) {
            // JSONObject.NULL is kept, so explicit JSON nulls survive the copy.
            null, JSONObject.NULL -> value
            is JSONObject -> deepCopy(value)
            is JSONArray -> {
                val arr = JSONArray()
                for (i in 0 until value.length()) {
                    arr.put(sanitizeValue(value.opt(i)))
                }
                arr
            }
            is Long -> {
                // For example, 9007199254740993L becomes "9007199254740993", while
                // 9007199254740991L stays numeric.
                if (value > JSON_SAFE_MAX || value < JSON_SAFE_MIN) {
                    value.toString()
                } else {
                    value
                }
            }
            is Int -> value
            is Double -> sanitizeDouble(value)
            is Float -> sanitizeDouble(value.toDouble())
            else -> value
        }
    }

    private fun sanitizeDouble(value: Double): Any {
        if (value.isNaN() || value.isInfinite()) return value
        // Fractional doubles are never converted, because only whole numbers lose exactness this
        // way.
        if (value % 1.0 != 0.0) return value
        // For example, 1e17 becomes "100000000000000000".
        if (value > JSON_SAFE_MAX || value < JSON_SAFE_MIN) return value.toLong().toString()
        return value
    }

    private const val JSON_SAFE_MAX = 9007199254740991.0
    private const val JSON_SAFE_MIN = -9007199254740991.0
}
