/*
 * Returns true while IM is joining or retrying, has a retry payload pending, or recovery is still
 * joining the room before initialization.
 */
package com.zb.live.sdk.container

/**
 * 入房时是否需要等待后台 IM 建连/恢复完成。
 */
internal fun LiveRoomRoster.shouldWaitForBootstrapImConnect(): Boolean {
    if (imState == IMState.JOINING || imState == IMState.RETRY) return true
    if (imRetryPayload != null) return true
    if (isImRecoveryInProgress && !isImInitialized && imSessionLifecycle == IMRoomLifecycle.JOINING_ROOM) {
        return true
    }
    return false
}
