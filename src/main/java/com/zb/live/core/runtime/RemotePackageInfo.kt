/*
 * Holds a remote package's version, download URL, SHA-256 checksum, forced-update flag and minimum
 * supported version.
 */
package com.zb.live.core.runtime

data class RemotePackageInfo(
    val version: String,
    val versionCode: Long,
    val downloadUrl: String,
    val sha256: String,
    val forceUpdate: Boolean,
    val minSupportedVersionCode: Long
) {
    companion object
}
