package com.zb.live.sdk

/** Tab 切换方向。 */
enum class LiveTabDirection { PREVIOUS, NEXT }
