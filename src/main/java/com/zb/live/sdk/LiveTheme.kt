package com.zb.live.sdk

/**
 * 直播容器主题。
 */
enum class LiveTheme {
    /** 明亮主题（默认）。 */
    LIGHT,

    /** 黑暗主题。 */
    DARK
}
