package com.zb.live.gift

/** SVGA 动画或 VAP 透明 mp4 */
enum class GiftAnimFormat {
    SVGA,
    VAP,
}
