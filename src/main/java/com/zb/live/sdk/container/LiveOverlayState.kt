package com.zb.live.sdk.container

/** 视频之上的覆盖层状态。 */
enum class LiveOverlayState { FEED_PREVIEW, LIVE_ROOM, ERROR }
