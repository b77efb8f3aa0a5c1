/*
 * Version-check result: update and force-update flags plus an optional latest release.
 */
package com.zb.live.core.client

data class ClientVersionResponse(
    val platform: String,
    val currentVersionCode: Long,
    val updateAvailable: Boolean,
    val forceUpdate: Boolean,
    val latest: ClientReleaseInfo?,
) {
    companion object
}
