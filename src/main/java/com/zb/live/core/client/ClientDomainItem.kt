/*
 * One server domain entry, with a helper that normalizes base URLs.
 */
package com.zb.live.core.client

data class ClientDomainItem(
    val type: String,
    val baseUrl: String,
    val healthCheckPath: String,
    val priority: Int,
) {
    companion object {
        fun normalizeBaseUrl(raw: String): String {
            val trimmed = raw.trim().trimEnd('/')
            if (trimmed.isBlank()) return ""
            return if (trimmed.startsWith("https://", ignoreCase = true) ||
                trimmed.startsWith("http://", ignoreCase = true)
            ) {
                trimmed
            } else {
                "https://$trimmed"
            }
        }
    }
}
