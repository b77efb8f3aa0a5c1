/*
 * Composes a window snapshot. Below Android 8.0 the root view is drawn into a scaled bitmap when
 * it holds no visible SurfaceView; otherwise null is delivered. From 8.0 the window is copied
 * once, then nextLayer walks the visible SurfaceViews one at a time, each copy callback starting
 * the next, and paints every surface beneath the window pixels, clipped to its visible part. The
 * finished flag and timeout are shared with WindowSnapshotCapture and CancelTask and checked
 * before each step, so a timeout or cancel stops the chain, and results go out through finishOnce.
 */
package com.zb.live.sdk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Build
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import kotlin.jvm.internal.Ref

internal class CaptureTask(
    private val capture: WindowSnapshotCapture,
    private val root: View,
    private val window: Window,
    private val finished: Ref.BooleanRef,
    private val timeout: Ref.ObjectRef<Runnable>,
    private val done: (Bitmap?) -> Unit
) : () -> Unit {
    override fun invoke() {
        val width = root.width
        val height = root.height
        // Capped near 2 million pixels: a 1080x2400 root gives scale sqrt(2,000,000/2,592,000) ≈
        // 0.878, so the bitmap is 948x2108.
        val snapshot = capture.createSnapshotBitmap(width, height)
        val surfaces = ArrayList<SurfaceView>()
        collectSurfaces(root, surfaces)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (surfaces.isEmpty()) {
                val canvas = Canvas(snapshot)
                // Maps root coordinates onto the smaller bitmap, here about 0.878 on both axes.
                canvas.scale(snapshot.width / root.width.toFloat(), snapshot.height / root.height.toFloat())
                root.draw(canvas)
                capture.finishOnce(finished, timeout, done, snapshot)
            } else capture.finishOnce(finished, timeout, done, null)
            return
        }
        val layers = surfaces.toMutableList().iterator()
        val rootLocation = IntArray(2)
        // Surface positions are taken relative to this, giving root-relative coordinates that the
        // scaled canvas then maps into the bitmap.
        root.getLocationInWindow(rootLocation)
        val canvas = Canvas(snapshot)
        canvas.scale(snapshot.width / root.width.toFloat(), snapshot.height / root.height.toFloat())
        // Surface content is painted beneath the pixels already copied from the window.
        val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER) }
        capture.copier.copyWindow(window, snapshot) { result ->
            if (!finished.element) {
                if (result == PixelCopy.SUCCESS) {
                    nextLayer(finished, layers, snapshot, capture, timeout, done, rootLocation, canvas, paint)
                } else {
                    com.zb.live.core.log.LiveLog.logWithError("WindowSnapshotCapture",
                        "Window copy failed ($result); using opaque cover", null)
                    capture.finishOnce(finished, timeout, done, null)
                }
            }
        }
    }

    private fun collectSurfaces(view: View, out: ArrayList<SurfaceView>) {
        // Hidden or fully transparent views are skipped together with all their children.
        if (!view.isShown || view.alpha <= 0f) return
        if (view is SurfaceView && view.width > 0 && view.height > 0) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collectSurfaces(view.getChildAt(i), out)
    }

}

/** Copies the next visible surface into [snapshot], or finishes once no surface is left. */
private fun nextLayer(
    finished: Ref.BooleanRef,
    layers: Iterator<SurfaceView>,
    snapshot: Bitmap,
    capture: WindowSnapshotCapture,
    timeout: Ref.ObjectRef<Runnable>,
    done: (Bitmap?) -> Unit,
    rootLocation: IntArray,
    canvas: Canvas,
    paint: Paint
) {
    if (finished.element) return
    if (!layers.hasNext()) {
        capture.finishOnce(finished, timeout, done, snapshot)
        return
    }
    capture.runGuarded(finished, timeout, done) {
        val view = layers.next()
        val visible = Rect()
        // A surface with no visible part is skipped and the walk goes straight on to the next one.
        if (!view.getLocalVisibleRect(visible)) {
            nextLayer(finished, layers, snapshot, capture, timeout, done, rootLocation, canvas, paint)
            return@runGuarded
        }
        val location = IntArray(2)
        view.getLocationInWindow(location)
        // A surface at window (0, 300) under a root at (0, 0) gives left 0 and top 300.
        val left = location[0] - rootLocation[0]
        val top = location[1] - rootLocation[1]
        val destination = Rect(left, top, view.width + left, view.height + top)
        // The visible rect is local to the surface; shifting it puts the clip in the same root
        // coordinates as destination.
        visible.offset(left, top)
        val layer = capture.createSnapshotBitmap(view.width, view.height)
        capture.copier.copySurface(view, layer) { result ->
            if (!finished.element) {
                capture.runGuarded(finished, timeout, done) {
                    if (result != PixelCopy.SUCCESS) {
                        com.zb.live.core.log.LiveLog.logWithError("WindowSnapshotCapture",
                            "Surface copy failed ($result); using opaque cover", null)
                        capture.finishOnce(finished, timeout, done, null)
                    } else {
                        // Save and restore keep this surface's clip from limiting the layers drawn
                        // after it.
                        val save = canvas.save()
                        canvas.clipRect(visible)
                        canvas.drawBitmap(layer, null, destination, paint)
                        canvas.restoreToCount(save)
                        // Starting the next copy only from this callback keeps the surface copies
                        // strictly one after another.
                        nextLayer(finished, layers, snapshot, capture, timeout, done, rootLocation, canvas, paint)
                    }
                }
            }
        }
    }
}
