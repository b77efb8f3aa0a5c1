/*
 * FrameLayout that fixes its height from the measured width and ratio; each change to ratio
 * requests a new layout.
 */
package com.media.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 按宽高比（ratio = 宽 / 高）确定高度的布局。
 */
class RatioLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var ratio: Float = 0f
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (ratio > 0f && width > 0) {
            // Width 1080 with ratio 16/9 gives a height of 607. A ratio of zero or less, or a zero
            // width, keeps the parent's height spec.
            val height = (width / ratio).toInt()
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
