/*
 * Nudges the feed pool's video for one room through the Ex engine and records the result in a
 * shared BooleanRef. If the nudge succeeds and a primary TextureView exists, it also rebinds that
 * view without forcing. With no Ex engine it returns before writing, so the flag keeps whatever
 * value the caller set.
 */
package com.zb.live.rtc

import kotlin.jvm.internal.Ref

internal class NudgeFeedExVideoLambda(
    private val rtcManager: RtcManager,
    private val ok: Ref.BooleanRef,
    private val roomId: String
) : () -> Unit {

    override fun invoke() {
        val ex = rtcManager.rtcEngineEx ?: return
        ok.element = rtcManager.feedPool.nudgeVideo(ex, roomId)
        if (ok.element) {
            val texture = rtcManager.primaryTexture
            if (texture != null) {
                rtcManager.feedPool.rebindCanvas(roomId, texture, force = false)
            }
        }
    }
}
