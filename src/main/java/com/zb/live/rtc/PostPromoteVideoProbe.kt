/*
 * Each run is dropped once the promote generation, room or ex connection no longer match. The
 * attempt counter lives in a shared IntRef, so it carries across reposts.
 */
package com.zb.live.rtc

import kotlin.jvm.internal.Ref

/**
 * 迁移完成后轻量探测：120ms 一次，最多 8 次。
 * - 已有首帧且有 uid → 直接上报首帧，不再探测
 * - 第 4 次起若有 uid → revealFirstFrame，成功则上报首帧
 * - 第 8 次仍无 → 静默退出
 */
class PostPromoteVideoProbe(
    private val generation: Int,
    private val manager: RtcManager,
    private val roomId: String,
    private val attempts: Ref.IntRef,
    private val fallbackUid: Int,
) : Runnable {
    override fun run() {
        if (generation != manager.promoteGeneration) return
        if (manager.currentRoomId != roomId) return
        if (manager.exConnection == null) return
        // Counted before the frame check, so the first run is attempt 1.
        attempts.element++
        val slot = manager.feedPool.getSlotSnapshot(roomId)
        manager.emitLog(
            "RTC_PERF phase=promote_probe room=$roomId attempt=${attempts.element} frame=${if (slot?.firstFrame == true) 1 else 0} uid=${slot?.remoteUid ?: 0} primaryFrame=${manager.firstFrameSeen}"
        )
        val hasFrame = slot?.firstFrame == true && slot.remoteUid != 0
        if (hasFrame) {
            manager.onHostFirstFrame(slot!!.remoteUid)
            return
        }
        // Uid order is the slot's remote uid, then fallbackUid, then the slot's host uid; zero
        // means none.
        val uid = slot?.takeIf { it.remoteUid != 0 }?.remoteUid
            ?: fallbackUid.takeIf { it != 0 }
            ?: slot?.hostUid?.takeIf { it != 0 }
            ?: 0
        // Every run nudges the video and rebinds the primary texture before it tests for a frame.
        manager.getRtcEngineEx()?.also { e -> manager.feedPool.nudgeVideo(e, roomId) }
        manager.primaryTexture?.let { manager.feedPool.rebindCanvas(roomId, it, false) }
        // For example, attempt 3 with a uid only nudges and rebinds; from attempt 4 it also tries
        // revealFirstFrame.
        if (attempts.element >= 4 && uid != 0 && manager.feedPool.revealFirstFrame(uid, roomId, "promote_probe")) {
            manager.onHostFirstFrame(uid)
            return
        }
        if (attempts.element < 8) {
            manager.mainHandler.postDelayed(this, 120L)
        }
    }
}
