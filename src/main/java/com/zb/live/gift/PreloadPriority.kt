package com.zb.live.gift

/**
 * Gift preload priority. A higher rank wins when one source is requested twice.
 */
enum class PreloadPriority(val rank: Int) {
    EVENT(3),
    VISIBLE(2),
    BACKGROUND(1),
}
