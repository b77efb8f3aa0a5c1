/*
 * Stores in ok whether the pool revealed a first frame for the room's current uid. The host first
 * frame is reported only for the current room and a non-zero uid.
 */
package com.zb.live.rtc

import kotlin.jvm.internal.Ref

/**
 * 用房间当前 uid 合成首帧；成功且为当前房间时上报首帧。
 */
internal class FeedFirstFrameSynthesis(
    private val manager: RtcManager,
    private val roomId: String,
    private val via: String,
    private val ok: Ref.BooleanRef,
) : () -> Unit {
    override fun invoke() {
        val u = manager.feedPool.getRemoteUid(roomId)
        ok.element = manager.feedPool.revealFirstFrame(u, roomId, via)
        if (ok.element && manager.currentRoomId == roomId) {
            val mainUid = manager.feedPool.getRemoteUid(roomId)
            if (mainUid != 0) manager.onHostFirstFrame(mainUid)
        }
    }
}
