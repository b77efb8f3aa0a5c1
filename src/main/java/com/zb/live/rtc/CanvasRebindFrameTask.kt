/*
 * Sends a first-frame signal after a remote canvas is rebound. It acts only if the pool still
 * holds this exact slot for its room and nothing has changed since the task was posted. It marks
 * firstFrameSeen before binding, so a later rebind task for the same slot stops at the first
 * guard.
 */
package com.zb.live.rtc

import android.view.TextureView

/**
 * 画布重绑后的首帧补发任务。
 *
 * 1. [run] 校验 slot 仍指向原房间、generation 未变、尚未记首帧、当前视图与 [canvas] 一致、
 *    首帧信号允许保留、joinState == JOINED，且 [uid] 非 0 并等于 remoteUid；任一失败静默丢弃。
 * 2. 校验通过 → 标 firstFrameSeen、绑定远端视频 [RtcFeedExPool.bindVideo]、调用 [RtcFeedExPool.enableAudioAfterVideo]；
 *    engine 存在时 [RtcFeedExPool.muteIfNotReady]、日志 RTC_DUAL_FIRST_FRAME via=canvas_rebind 并回调首帧监听。
 */
internal class CanvasRebindFrameTask(
    val pool: RtcFeedExPool,
    val slot: RtcFeedExPool.Slot,
    val generation: Int,
    val canvas: TextureView,
    val uid: Int
) : Runnable {

    override fun run() {
        val roomId = slot.roomId
        // The identity test (!==) drops the task when the room's slot has been replaced by another
        // object, even if that object has equal fields.
        if (pool.slots[roomId] !== slot ||
            slot.generation != generation ||
            slot.firstFrameSeen ||
            pool.resolveView(slot) !== canvas ||
            !shouldKeepFrameSignal(FeedExFrameSignal.REBIND_GUARD, slot.recycled) ||
            slot.joinState != FeedExJoinState.JOINED
        ) return
        // A uid of 0 never counts as a match, even when remoteUid is also 0.
        if (uid == 0 || slot.remoteUid != uid) return
        slot.firstFrameSeen = true
        pool.bindVideo(slot, uid); pool.enableAudioAfterVideo(slot)
        // Without an engine, the video is already bound and audio enabled, but the mute check, the
        // log and the listener are skipped.
        val e = pool.engine ?: return
        pool.muteIfNotReady(e, slot, "canvas_rebind")
        pool.logger("RTC_DUAL_FIRST_FRAME room=$roomId uid=$uid via=canvas_rebind")
        pool.firstFrameListener?.invoke(roomId, uid)
    }
}
