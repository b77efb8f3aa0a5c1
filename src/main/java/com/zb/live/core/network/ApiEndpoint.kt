/*
 * Describes an API server by its base URL plus two counters, and derives the bare scheme, host and
 * port root from that URL.
 */
package com.zb.live.core.network

import okhttp3.HttpUrl.Companion.toHttpUrl

data class ApiEndpoint(
    val baseUrl: String,
    val generation: Long,
    val networkEpoch: Long
) {
    constructor(baseUrl: String) : this(baseUrl, 0L, 0L)

    fun rootUrl(): String = baseUrl.toHttpUrl()
            .newBuilder()
            .encodedPath("/")
            .query(null)
            .fragment(null)
            .build()
            .toString()
            .trimEnd('/')
}
