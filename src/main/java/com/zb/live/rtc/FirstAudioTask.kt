package com.zb.live.rtc

/**
 * 首帧音频任务。
 *
 * 1. [run] 校验 slot 现指向原房间；不匹配静默丢弃。
 * 2. 校验通过 → 记录 remoteUid；engine 存在时 [RtcFeedExPool.muteIfNotReady]、日志 RTC_FIRST_AUDIO（含 elapsed）
 *    并回调 [RtcFeedExPool.frameListener]。
 */
internal class FirstAudioTask(
    val pool: RtcFeedExPool,
    val slot: RtcFeedExPool.Slot,
    val uid: Int,
    val elapsed: Int
) : Runnable {

    override fun run() {
        val roomId = slot.roomId
        // Only slot identity is checked; generation and view are not, so audio is reported even
        // before video binds.
        if (pool.slots[roomId] !== slot) return
        slot.remoteUid = uid
        val e = pool.engine ?: return
        pool.muteIfNotReady(e, slot, "first_audio")
        pool.logger("RTC_FIRST_AUDIO room=$roomId uid=$uid elapsed=$elapsed")
        pool.frameListener?.invoke(roomId, uid)
    }
}
