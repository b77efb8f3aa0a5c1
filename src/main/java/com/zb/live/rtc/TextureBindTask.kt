/*
 * Binds remote video for one of two cases, selected by kind. Kind 0 records a remote user joining
 * a pooled slot and binds that user's video when an engine exists. Kind 1 binds the default room's
 * remote canvas to a TextureView. If the view has no size yet, it first forces a measure and
 * layout from the host container, then binds once the surface is available.
 */
package com.zb.live.rtc

import android.view.TextureView
import android.view.View

/**
 * 远端入流 / 纹理绑定任务（kind=0 第二房间远端用户加入 / 1 默认房远端画布绑定）。
 * @param kind 0=ex 远端用户加入 / 1=default TextureView 有尺寸且可用时绑定远端画布。
 */
internal class TextureBindTask(
    val kind: Int,
    val uid: Int,
    val owner: Any,
    val payload: Any
) : Runnable {
    /** ex 远端用户加入。 */
    constructor(pool: RtcFeedExPool, slot: RtcFeedExPool.Slot, uid: Int) : this(0, uid, pool, slot)
    /** default TextureView 绑定远端画布。 */
    constructor(manager: RtcManager, uid: Int, view: TextureView) : this(1, uid, manager, view)

    override fun run() {
        when (kind) {
            0 -> { val p = owner as RtcFeedExPool; val s = payload as RtcFeedExPool.Slot
                // The update is ignored unless the pool still holds this slot for its room.
                if (p.slots[s.roomId] === s) { s.remoteUid = uid
                p.engine?.let { p.muteIfNotReady(it, s, "preload_user_joined"); p.bindVideo(s, uid) } } }
            else -> { val m = owner as RtcManager; val view = payload as TextureView
                // Both the uid and the view identity must still match, so a bind for a replaced
                // uid or view does nothing.
                if (m.remoteUid == uid && m.remoteTexture === view) {
                // Forced layout is attempted only while the view lacks a width or height.
                if (view.width <= 0 || view.height <= 0) {
                    // 视图尚无尺寸时按容器尺寸先行 measure/layout
                    val host = m.container ?: m.containerLayout
                    if (host != null && host.width > 0 && host.height > 0) {
                        // For example, a 1080x1920 host gives EXACTLY specs, and the layout places
                        // the view at 0,0 with size 1080x1920.
                        view.measure(
                            View.MeasureSpec.makeMeasureSpec(host.width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(host.height, View.MeasureSpec.EXACTLY)
                        )
                        view.layout(0, 0, host.width, host.height)
                    }
                }
                // isAvailable is true only after the SurfaceTexture is ready. Otherwise nothing is
                // bound and the pre-draw listener stays registered.
                if (view.width > 0 && view.height > 0 && view.isAvailable) {
                    // The pre-draw listener is removed only after a successful bind.
                    m.bindRemoteCanvas(view, uid); m.removePreDrawListener()
                }
            } }
        }
    }
}
