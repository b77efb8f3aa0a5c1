package com.zb.live.core.internal

/** How the container offers its pages: entries in the header, or tabs at the bottom. */
enum class LiveNavigationMode {
    HEADER_ENTRIES,
    BOTTOM_TABS,
}
