// Stand-in for the CustomSeekBar library (com.zhenplay.customseekbar; no public coordinates): a
// horizontal progress bar the user drags. Only the members NovelPlayActivity calls, under the names
// it calls them by: A = being dragged, q = progress shown, r = played (cache) progress.
package com.zhenplay.customseekbar.app_kotlin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat

class CustomSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    interface IProgressListener {
        fun a(progress: Int)
    }

    @JvmField
    var A = false

    @JvmField
    var q = 0

    @JvmField
    var r = 0

    private var max = 1
    private var barHeight = 4f
    private var cacheBarHeight = 4.5f
    private var listener: IProgressListener? = null
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFCCCCCC.toInt() }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE0541E.toInt() }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF000000.toInt(); textSize = 30f }

    fun setMaxProgress(value: Int) {
        max = value.coerceAtLeast(1)
        invalidate()
    }

    fun setProgressBarHeight(value: Float) {
        barHeight = value
    }

    fun setCacheProgressBarHeight(value: Float) {
        cacheBarHeight = value
    }

    fun setProgressBarColor(colorRes: Int) {
        barPaint.color = ContextCompat.getColor(context, colorRes)
    }

    fun setCacheProgressBarColor(colorRes: Int) {
        progressPaint.color = ContextCompat.getColor(context, colorRes)
    }

    fun setTextBgColor(colorRes: Int) {}

    fun setTextColor(colorRes: Int) {
        textPaint.color = ContextCompat.getColor(context, colorRes)
    }

    fun setTextSize(sp: Int) {
        textPaint.textSize = sp * resources.displayMetrics.scaledDensity
    }

    fun setProgressListener(listener: IProgressListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        val density = resources.displayMetrics.density
        canvas.drawRect(0f, cy - barHeight * density / 2, width.toFloat(), cy + barHeight * density / 2, barPaint)
        val x = width * q.coerceIn(0, max) / max.toFloat()
        canvas.drawRect(0f, cy - cacheBarHeight * density / 2, x, cy + cacheBarHeight * density / 2, progressPaint)
        canvas.drawText("%02d:%02d".format(q / 60, q % 60), x.coerceAtMost(width - 80f), cy - 10, textPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val value = if (width > 0) (event.x / width * max).toInt().coerceIn(0, max) else 0
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                A = true
                q = value
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                A = false
                q = value
                invalidate()
                listener?.a(value)
            }
        }
        return true
    }
}
