package com.zb.live.im

/** Delays at which history messages are revealed, and the delay until the reveal completes. */
data class RoomHistoryRevealSchedule(
    val delays: List<Long>,
    val completeDelay: Long,
)
