package com.zb.live.sdk

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.Window
import com.zb.live.core.log.LiveLog
import kotlin.jvm.internal.Ref
import kotlin.math.sqrt

private const val MAX_SNAPSHOT_PIXELS = 2_000_000

/**
 * Window snapshot.
 *
 * Android 8.0+ copies the window with a single [PixelCopy] request, then paints
 * the content of each visible [SurfaceView] beneath that copy. PixelCopy has no
 * window-copy API on older OS versions, so those fall back to `draw(canvas)` on
 * the root view when it hosts no [SurfaceView].
 * A failure still reaches `done` with `null` so the host can use an opaque cover.
 */
class WindowSnapshotCapture(internal val copier: Copier = PlatformCopier) {

    internal val handler: Handler = Handler(Looper.getMainLooper())

    /** Creates a bitmap for a view of the given size, scaled down to at most about 2 million pixels. */
    internal fun createSnapshotBitmap(width: Int, height: Int): Bitmap {
        // Area 0 gives an infinite ratio, so scale clamps to 1.0 and the size checks below raise
        // it to 1x1. For example, 4000x1000 (4M pixels) gives scale 0.707 and a 2828x707 bitmap.
        val scale = minOf(1.0, sqrt(MAX_SNAPSHOT_PIXELS / (width.toDouble() * height)))
        val scaledWidth = (width * scale).toInt()
        val scaledHeight = (height * scale).toInt()
        return Bitmap.createBitmap(
            if (scaledWidth < 1) 1 else scaledWidth, if (scaledHeight < 1) 1 else scaledHeight, Bitmap.Config.ARGB_8888
        )
    }

    /**
     * Captures [window] and hands the bitmap (or null) to [done] on the main thread, at most once
     * and within [CAPTURE_TIMEOUT_MS]; the returned function cancels the capture.
     */
    fun capture(window: Window, done: (Bitmap?) -> Unit): () -> Unit {
        val finished = Ref.BooleanRef()
        val timeout = Ref.ObjectRef<Runnable>()
        timeout.element = RoomEntryTask(finished, this, timeout, done)
        handler.postDelayed(timeout.element, CAPTURE_TIMEOUT_MS)
        val root = window.decorView
        if (root.width <= 0 || root.height <= 0) {
            finishOnce(finished, timeout, done, null)
        } else {
            runGuarded(finished, timeout, done, CaptureTask(this, root, window, finished, timeout, done))
        }
        return CancelTask(finished, this, timeout)
    }

    /** Delivers [bitmap] to [done] once and cancels the pending timeout. */
    internal fun finishOnce(
        finished: Ref.BooleanRef,
        timeout: Ref.ObjectRef<Runnable>,
        done: (Bitmap?) -> Unit,
        bitmap: Bitmap?
    ) {
        // A second call returns here, so `done` runs at most once even if a copy result, a failure
        // and the timeout all arrive.
        if (finished.element) return
        finished.element = true
        // Precondition: `timeout.element` must be assigned before anything can finish a capture,
        // or this throws.
        handler.removeCallbacks(
            timeout.element
                ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized")
        )
        done(bitmap)
    }

    /** Runs [block]; a runtime failure or low memory finishes the capture with `null`. */
    internal fun runGuarded(
        finished: Ref.BooleanRef,
        timeout: Ref.ObjectRef<Runnable>,
        done: (Bitmap?) -> Unit,
        block: () -> Unit
    ) {
        try {
            block()
        } catch (e: RuntimeException) {
            LiveLog.logWithError("WindowSnapshotCapture", "Snapshot unavailable: ${e.message}", null)
            finishOnce(finished, timeout, done, null)
        } catch (e: OutOfMemoryError) {
            finishOnce(finished, timeout, done, null)
        }
    }

    companion object {
        const val CAPTURE_TIMEOUT_MS = 1_000L
    }

    interface Copier {
        fun copySurface(view: SurfaceView, bitmap: Bitmap, done: (Int) -> Unit)

        fun copyWindow(window: Window, bitmap: Bitmap, done: (Int) -> Unit)
    }

    object PlatformCopier : Copier {
        private val handler = Handler(Looper.getMainLooper())

        override fun copySurface(view: SurfaceView, bitmap: Bitmap, done: (Int) -> Unit) {
            // Results are posted to the main-looper handler, so `done` runs on the main thread.
            PixelCopy.request(view, bitmap, { result -> done(result) }, handler)
        }

        override fun copyWindow(window: Window, bitmap: Bitmap, done: (Int) -> Unit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val decorView = window.decorView
                PixelCopy.request(
                    window, Rect(0, 0, decorView.width, decorView.height), bitmap, { result -> done(result) }, handler
                )
            } else {
                // Reported as a failure code so the caller takes the same null path as a failed
                // copy.
                done(PixelCopy.ERROR_SOURCE_INVALID)
            }
        }
    }
}
