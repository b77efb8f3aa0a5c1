package com.zb.live.sdk.container

/** 容器模式：上下滑 Feed 预览，或已进入的直播间。 */
enum class LiveContainerMode { FEED, ROOM }
