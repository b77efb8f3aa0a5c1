package com.zb.live.core.client

import java.net.URI

internal object ResourceUrlResolver {
    /**
     * Converts a fully-qualified remote URL to an authority-free request path while
     * preserving the path, query, and fragment of the URL.
     */
    @JvmStatic
    fun extractPath(location: String): String? = runCatching {
        val parsed = URI(location)
        val host = parsed.host
        // Relative or host-less URLs yield null, never a path.
        if (host.isNullOrBlank()) return null

        buildString {
            // The Java URI API exposes the decoded path. Use non-decoded accessors so
            // percent-encoded path bytes remain exactly as encoded in the input URL.
            append(parsed.rawPath?.takeIf { it.isNotBlank() } ?: "/")
            parsed.rawQuery?.let { append('?').append(it) }
            parsed.rawFragment?.let { append('#').append(it) }
        }
    }.getOrNull()
}
