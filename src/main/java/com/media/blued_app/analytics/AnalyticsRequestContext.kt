/*
 * Helpers for analytics requests: copy SDK-generated common fields into a new ordered map, falling
 * back to an empty map on any failure, and derive a URI's effective port.
 */
package com.media.blued_app.analytics

import com.datapluse.analyticssdk.utils.AnalyticsUtils
import java.net.URI

internal object AnalyticsRequestContext {
    fun commonFields(): LinkedHashMap<String, Any?> {
        val fields = LinkedHashMap<String, Any?>()
        val generated = runCatching {
            AnalyticsUtils.generateCommonFields("")?.let { LinkedHashMap(it) } ?: LinkedHashMap()
        }.getOrDefault(LinkedHashMap())
        fields.putAll(generated)
        return fields
    }

    fun effectivePort(uri: URI): Int {
        return when {
            uri.port >= 0 -> uri.port
            uri.scheme.equals("https", ignoreCase = true) -> 443
            else -> 80
        }
    }
}
