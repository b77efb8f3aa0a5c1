package com.zb.live.sdk

/** Where the host's tabs sit around an embedded container; [h5Value] is the name the page reads. */
enum class LiveEmbedMode(val h5Value: String) {
    BOTTOM_TABS("bottom_tabs"),
    TOP_TABS("top_tabs"),
}
