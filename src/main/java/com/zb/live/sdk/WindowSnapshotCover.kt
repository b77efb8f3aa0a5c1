/*
 * Shows one bitmap stretched over the view's current size. captureFrom renders a source view into
 * a new bitmap capped near 2 million pixels, and setSnapshot takes a bitmap as given; both replace
 * the held image and invalidate so that onDraw repaints.
 */
package com.zb.live.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import kotlin.math.sqrt

private const val MAX_SNAPSHOT_PIXELS = 2_000_000

/**
 * Draws a bitmap snapshot stretched over its own bounds.
 */
@SuppressLint("ViewConstructor")
class WindowSnapshotCover(context: Context) : View(context) {
    internal var snapshot: Bitmap? = null
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val bounds = Rect()

    /**
     * Draws [source] into a scaled-down Bitmap and shows it. A failure keeps the
     * previous image. Skips views of zero width/height.
     */
    fun captureFrom(source: View) {
        if (source.width <= 0 || source.height <= 0) return
        // A 1080x2400 source gives scale ≈ 0.878 and a 948x2108 bitmap; sources under 2 million
        // pixels keep scale 1.
        val scale = sqrt(MAX_SNAPSHOT_PIXELS.toDouble() / (source.width.toDouble() * source.height)).coerceAtMost(1.0)
        // At least 1 pixel, since createBitmap rejects zero sizes.
        val snapshotWidth = (source.width * scale).toInt().coerceAtLeast(1)
        val snapshotHeight = (source.height * scale).toInt().coerceAtLeast(1)
        try {
            val bmp = Bitmap.createBitmap(snapshotWidth, snapshotHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            canvas.scale(snapshotWidth / source.width.toFloat(), snapshotHeight / source.height.toFloat())
            source.draw(canvas)
            snapshot = bmp
            invalidate()
        } catch (e: RuntimeException) {
            com.zb.live.core.log.LiveLog.logWithError("WindowSnapshotCover",
                "Snapshot unavailable: ${e.message}", null)
        } catch (e: OutOfMemoryError) {
            com.zb.live.core.log.LiveLog.logWithError("WindowSnapshotCover",
                "Snapshot unavailable: low memory", null)
        }
    }

    /** Whether an image is held. */
    val hasSnapshot: Boolean get() = snapshot != null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Bounds are refreshed on each draw so a resize restretches the image, and the Rect is
        // reused rather than allocated per frame.
        snapshot?.let { bounds.set(0, 0, width, height); canvas.drawBitmap(it, null, bounds, paint) }
    }

    /**
     * The bitmap is shown as is, without the pixel cap that captureFrom applies.
     */
    fun setSnapshot(bitmap: Bitmap) {
        snapshot = bitmap
        invalidate()
    }
}
