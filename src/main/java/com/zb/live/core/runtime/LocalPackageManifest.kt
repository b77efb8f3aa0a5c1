/*
 * Holds a local web package's manifest: its name, version string, numeric version code and entry
 * file. fromJson parses the manifest and fills in defaults, and equality and hashing compare all
 * four fields.
 */
package com.zb.live.core.runtime

import org.json.JSONObject

class LocalPackageManifest(
    val versionCode: Long,
    val name: String,
    val version: String,
    val entry: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalPackageManifest) return false
        if (name != other.name) return false
        if (version != other.version) return false
        if (versionCode != other.versionCode) return false
        if (entry != other.entry) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = result * 31 + version.hashCode()
        result = result * 31 + versionCode.hashCode()
        return result * 31 + entry.hashCode()
    }

    override fun toString(): String =
        "LocalPackageManifest(name=$name, version=$version, versionCode=$versionCode, entry=$entry)"

    companion object {
        /**
         * Throws JSONException on malformed JSON and IllegalStateException when version is missing
         * or blank.
         */
        fun fromJson(s: String): LocalPackageManifest {
            val o = JSONObject(s)
            val name = o.optString("name", "live-h5")
            val version = o.optString("version")
            if (version.isBlank()) error("manifest missing version")
            // A missing or negative version_code becomes 0; for example, -3 gives 0.
            val versionCode = o.optLong("version_code", 0L).coerceAtLeast(0L)
            val entry = o.optString("entry", "index.html")
            // A missing entry falls back through optString, and a present but blank one through
            // ifBlank; both end as index.html.
            return LocalPackageManifest(versionCode, name, version, entry.ifBlank { "index.html" })
        }
    }
}
