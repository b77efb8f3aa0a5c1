/*
 * Immutable value holding a history index, a URL and a page name.
 */
package com.zb.live.sdk

internal data class HostSecondaryReturnPoint(
    val historyIndex: Int,
    val url: String,
    val page: String,
)
