/*
 * getSize reshapes the line's metrics around the text's midpoint, and draw places the image at
 * that same midpoint, so both use (ascent + descent) / 2 as the centre.
 */
package com.media.blued_app.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 与文字垂直居中的图片（帖子标题前的精华、置顶标记）；图片按 drawable 的 bounds 绘制。
 */
class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            val font = paint.fontMetricsInt
            // center is measured from the baseline, and ascent is negative: with ascent -40 and
            // descent 10 it is -15, so a 20-pixel image sets ascent -25 and descent -5.
            val center = (font.descent + font.ascent) / 2
            fm.ascent = center - bounds.height() / 2
            fm.descent = center + bounds.height() / 2
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        // The right edge gives the width when the bounds start at 0.
        return bounds.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val font = paint.fontMetricsInt
        // y is the baseline: with y 100, center -15 and image height 20 the top lands at 75, so
        // the image spans 75 to 95 around 85.
        val transY = y + (font.descent + font.ascent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
