package com.zb.live.sdk

/** The page a container opens on; [spaPath] is its route in the H5 app's hash. */
enum class LivePage(val spaPath: String) {
    HOME("/"),
    RECHARGE("/recharge");

    /** The entry URL that opens this page: HOME is the entry itself, other pages add their route. */
    fun appendToEntry(entry: String): String =
        if (this == HOME) entry else entry.substringBefore('#') + "#" + spaPath
}
