package com.zb.live.sdk

/** Tab 切换方向。 */
internal enum class LiveTabDirection { PREVIOUS, NEXT }
