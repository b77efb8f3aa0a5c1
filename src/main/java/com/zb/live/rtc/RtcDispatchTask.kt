/*
 * Bundles three unrelated jobs into one Runnable chosen by kind. The types of owner and payload
 * depend on kind and are cast without checks, so a mismatched pairing throws ClassCastException.
 */
package com.zb.live.rtc

import android.view.TextureView

/**
 * RTC 调度任务（kind=0 第二房间 reset / 1 离房回调 / 其它 视频遮罩）。
 * @param kind 0=reset（清首帧+uid）/1=leave（已 JOINED 则记日志忽略，否则置 LEAVING）/其它=refreshVideoMask。
 */
internal class RtcDispatchTask(
    val kind: Int,
    val owner: Any,
    val payload: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> { val p = owner as RtcFeedExPool; val s = payload as RtcFeedExPool.Slot
                // The reset applies only while the pool still holds this slot for its room.
                if (p.slots[s.roomId] === s) { s.firstFrameSeen = false; s.remoteUid = 0 } }
            1 -> { val p = owner as RtcFeedExPool; val s = payload as RtcFeedExPool.Slot
                if (p.slots[s.roomId] === s) {
                    // A JOINED slot keeps its state, and any other state is overwritten with
                    // LEAVING.
                    if (s.joinState == FeedExJoinState.JOINED) p.logger(
                        "RTC_EX_LEAVE_SPURIOUS_IGNORE room=${s.roomId} active=${p.activeRoomId.orEmpty()}")
                    else s.joinState = FeedExJoinState.LEAVING
                } }
            else -> { val m = owner as RtcManager; val t = payload as TextureView
                // The mask is refreshed only if this texture is still the manager's remote view.
                if (m.remoteTexture === t) m.refreshVideoMask() }
        }
    }
}
