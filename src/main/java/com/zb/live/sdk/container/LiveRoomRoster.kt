package com.zb.live.sdk.container

/** 房间 IM 连接状态。 */
internal enum class IMState { IDLE, JOINING, JOINED, RETRY }

/** 房间会话的 IM 阶段。 */
internal enum class IMRoomLifecycle { IDLE, JOINING_ROOM, IN_ROOM }

/** 入房时看的 IM 状态快照。 */
internal class LiveRoomRoster(
    val imState: IMState = IMState.IDLE,
    val imRetryPayload: Any? = null,
    val isImRecoveryInProgress: Boolean = false,
    val isImInitialized: Boolean = false,
    val imSessionLifecycle: IMRoomLifecycle = IMRoomLifecycle.IDLE,
)

/** 直播流类型；RTC 流可以只换绑画布。 */
internal enum class LiveStreamType(val isRtcStream: Boolean) { RTC(true), NONE(false) }
