/*
 * Handles a remote video state change for a pooled slot. It records the uid, turns a decoding
 * state into a one-time first-frame event, and then reapplies mute and video binding for every
 * state. Unlike the rebind task, it needs only a bound view and does not check joinState.
 */
package com.zb.live.rtc

/**
 * 视频状态变更任务。
 *
 * 1. [run] 校验 slot 仍为该房间、generation 一致、视图仍绑定；任一失败静默丢弃。
 * 2. 校验通过 → 记录 remoteUid；若 [state]==2（解码）且未 first-frame、首帧信号有效 →
 *    标 firstFrameSeen、调用 [RtcFeedExPool.enableAudioAfterVideo]，日志 RTC_DUAL_FIRST_FRAME via=decoding 并回调首帧监听。
 * 3. 任意状态下，engine 存在时都对 slot 执行 [RtcFeedExPool.muteIfNotReady] + [RtcFeedExPool.bindVideo]。
 */
internal class DecodingFrameTask(
    val pool: RtcFeedExPool,
    val slot: RtcFeedExPool.Slot,
    val generation: Int,
    val uid: Int,
    val state: Int
) : Runnable {

    override fun run() {
        val roomId = slot.roomId
        if (pool.slots[roomId] !== slot ||
            slot.generation != generation ||
            pool.resolveView(slot) == null
        ) return
        // remoteUid is updated for every state, before the first-frame test.
        slot.remoteUid = uid
        // For example, state 2 on a slot without a first frame sets the flag and fires the
        // listener once, while state 1 skips this block.
        if (state == 2 && !slot.firstFrameSeen &&
            shouldKeepFrameSignal(FeedExFrameSignal.DECODING, slot.recycled)
        ) {
            slot.firstFrameSeen = true
            pool.enableAudioAfterVideo(slot)
            pool.logger("RTC_DUAL_FIRST_FRAME room=$roomId uid=$uid via=decoding")
            pool.firstFrameListener?.invoke(roomId, uid)
        }
        // Mute and bind run for every state, with the state in the reason, such as
        // "video_state_1".
        val e = pool.engine ?: return
        pool.muteIfNotReady(e, slot, "video_state_$state")
        pool.bindVideo(slot, uid)
    }
}
