package com.zb.live.sdk

/** Whether the container shows its primary page or a secondary one above it. */
enum class LivePageLevel {
    PRIMARY,
    SECONDARY,
}
