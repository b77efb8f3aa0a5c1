/*
 * Single-line TextView that scrolls horizontally with its own Scroller; the caller starts the
 * scroller and sets isPaused to false.
 */
package com.media.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Scroller
import androidx.appcompat.widget.AppCompatTextView

/**
 * 单行水平滚动文字；scroller 由外部启动，computeScroll 推进滚动。
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    val scroller: Scroller? = Scroller(context)

    // 滚动起点（像素）
    var scrollStartX = 0

    var isPaused = true

    init {
        setSingleLine()
        setHorizontallyScrolling(true)
        setScroller(scroller)
    }

    override fun computeScroll() {
        // While paused, neither the TextView's own scroll step nor this Scroller advances, so the
        // text holds its position.
        if (!isPaused) super.computeScroll()
        val s = scroller ?: return
        if (!isPaused && s.computeScrollOffset()) {
            scrollTo(s.currX, s.currY)
            postInvalidateOnAnimation()
        }
    }
}
