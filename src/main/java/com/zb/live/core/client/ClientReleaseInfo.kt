/*
 * Immutable description of one published client release: version, minimum supported version code,
 * download URL, package SHA-256, size, notes and publish time.
 */
package com.zb.live.core.client

data class ClientReleaseInfo(
    val platform: String,
    val versionName: String,
    val versionCode: Long,
    val minSupportedVersionCode: Long,
    val downloadUrl: String,
    val packageSha256: String,
    val packageSizeBytes: Long,
    val releaseNotes: String,
    val publishedAt: Long,
) {
    companion object
}
