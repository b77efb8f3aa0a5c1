package com.zb.live.core.internal

/** How the container offers its pages: entries in the header, or tabs at the bottom. */
enum class LiveNavigationMode(val h5Value: String) {
    HEADER_ENTRIES("header_entries"),
    BOTTOM_TABS("bottom_tabs"),
}
