/*
 * Handles the engine's physical first video frame for a pooled slot. It marks the frame as seen,
 * clears recycled, binds video and enables audio. It then logs the decoded size and notifies
 * listeners.
 */
package com.zb.live.rtc

/**
 * 物理首帧任务。
 *
 * 1. [run] 校验 slot 仍为该房间、generation 一致、视图仍绑定、首帧信号有效；任一失败静默丢弃。
 * 2. 校验通过 → 标 firstFrameSeen、清 recycled、记录 [uid]，绑定远端视频并调用 [RtcFeedExPool.enableAudioAfterVideo]。
 * 3. engine 存在时 [RtcFeedExPool.muteIfNotReady]，解码分辨率写入 apiLogger（ex.firstFrame），
 *    日志 RTC_DUAL_FIRST_FRAME 并回调 [RtcFeedExPool.firstFrameListener]。
 */
internal class PhysicalFirstFrameTask(
    val pool: RtcFeedExPool,
    val slot: RtcFeedExPool.Slot,
    val generation: Int,
    val uid: Int,
    val width: Int,
    val height: Int
) : Runnable {

    override fun run() {
        val roomId = slot.roomId
        // firstFrameSeen is not tested here, so this task still fires the listener when the
        // decoding or rebind task has already marked the frame.
        if (pool.slots[roomId] !== slot ||
            slot.generation != generation ||
            pool.resolveView(slot) == null ||
            !shouldKeepFrameSignal(FeedExFrameSignal.PHYSICAL_FIRST_FRAME, slot.recycled)
        ) return
        slot.firstFrameSeen = true
        // Cleared after shouldKeepFrameSignal has read it, so later signals for this slot are
        // judged with recycled false.
        slot.recycled = false
        slot.remoteUid = uid
        pool.bindVideo(slot, uid); pool.enableAudioAfterVideo(slot)
        val e = pool.engine ?: return
        pool.muteIfNotReady(e, slot, "first_video")
        // Produces an entry such as "room=r1 uid=7 1280x720".
        pool.apiLogger("ex.firstFrame", "room=$roomId uid=$uid ${width}x$height")
        pool.logger("RTC_DUAL_FIRST_FRAME room=$roomId uid=$uid")
        pool.firstFrameListener?.invoke(roomId, uid)
    }
}
