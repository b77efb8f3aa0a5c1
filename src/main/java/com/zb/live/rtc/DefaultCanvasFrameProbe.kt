/*
 * Polls the default remote canvas every 16 ms until its SurfaceTexture timestamp moves away from
 * the frame gate's baseline, then reports the frame and binds the primary canvas. Only the probe
 * stored in manager.defaultCanvasProbe runs. Each run clears that slot and stores itself again
 * when it retries.
 */
package com.zb.live.rtc

import android.view.TextureView

internal class DefaultCanvasFrameProbe(
    private val manager: RtcManager,
    private val roomId: String,
    private val view: TextureView,
    private val remoteUid: Int,
    private val binding: DefaultCanvasFrameGate.Binding,
) : Runnable {
    override fun run() {
        if (manager.defaultCanvasProbe !== this) return
        manager.defaultCanvasProbe = null
        // Stops for good if an ex connection has taken over, or if the view, uid, room or
        // generation no longer match.
        if (
            manager.exConnection != null ||
            manager.remoteTexture !== view ||
            remoteUid != manager.remoteUid ||
            manager.currentRoomId != roomId ||
            manager.generation.get() != binding.generation
        ) {
            return
        }
        val surfaceTexture = view.surfaceTexture
        // Reading the timestamp may throw, and a failure counts as no timestamp.
        val timestamp = surfaceTexture?.let { runCatching { it.timestamp }.getOrNull() }
        val current = manager.frameGate.obtainBinding(
            generation = binding.generation,
            roomId = roomId,
            uid = remoteUid,
            view = view,
            surfaceTexture = surfaceTexture,
            timestampProbe = timestamp,
        )
        // 时间戳相对基准发生变化，说明已有新帧渲染
        val frameReady = manager.joined &&
            manager.canvasBound &&
            manager.hostActive &&
            manager.hostVisible &&
            manager.frameGate.activeBinding === current &&
            !current.pendingUpdate &&
            current.surfaceTexture != null &&
            current.baselineTimestamp != null &&
            timestamp != null &&
            timestamp != 0L &&
            timestamp != current.baselineTimestamp
        if (!frameReady) {
            // Once the binding is marked pendingUpdate, polling stops, so the frame is reported
            // only once per binding.
            if (!current.pendingUpdate) {
                manager.defaultCanvasProbe = this
                manager.mainHandler.postDelayed(this, 16L)
            }
            return
        }
        // Set before the callbacks, so a probe that runs later sees pendingUpdate and does not
        // report again.
        current.pendingUpdate = true
        manager.emitLog("RTC_CANVAS_FRAME_READY room=$roomId view=${System.identityHashCode(view)} gen=${binding.generation}")
        manager.onFeedExFailure?.invoke(remoteUid, "surface_frame")
        manager.emitLog("RTC_DEFAULT_BIND_FIRST_FRAME room=$roomId uid=$remoteUid")
        manager.onPrimaryCanvasBound(remoteUid, view)
    }
}
