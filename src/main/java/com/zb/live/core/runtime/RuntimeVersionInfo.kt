/*
 * Holds SDK and H5 version data and formats it into one display line with placeholders for blank
 * names.
 */
package com.zb.live.core.runtime

data class RuntimeVersionInfo(
    val sdkVersion: String = "1.4.0",
    val h5Version: String = "",
    val h5VersionCode: Long = 0L
) {
    fun describe(): String {
        // The code is shown only with a non-blank H5 name and a positive code; for example "2.1"
        // with 37 gives "H5 2.1 (37)".
        val suffix = if (h5Version.isNotBlank() && h5VersionCode > 0L) {
            " (${h5VersionCode})"
        } else {
            ""
        }
        return "SDK ${sdkVersion.ifBlank { "未知" }} · H5 ${h5Version.ifBlank { "未知" }}$suffix"
    }

    companion object
}
