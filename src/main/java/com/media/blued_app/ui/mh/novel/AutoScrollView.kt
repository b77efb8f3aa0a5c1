/*
 * Scrolls a ScrollView downward by itself with a Runnable that reposts every scrollDelay ms while
 * autoRun and isRunning are both true. startAutoScroll() begins it, and detaching the view drops
 * any pending tick.
 */
package com.media.blued_app.ui.mh.novel

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * 自动阅读的滚动视图：开启后每隔 scrollDelay 毫秒向下滚动 speed 像素。
 */
class AutoScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ScrollView(context, attrs) {

    var scrollDelay = 10L
    var isRunning = false
    private var autoRun = false
    private var speed = 10L

    val scrollRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!autoRun || !isRunning) return
            // speed is stored as a Long but scrollBy takes an Int; with the defaults, 10 px every
            // 10 ms is at most about 1000 px per second.
            scrollBy(0, speed.toInt())
            postDelayed(this, scrollDelay)
        }
    }

    fun setAutoRun(autoRun: Boolean) {
        this.autoRun = autoRun
    }

    fun setSpeed(speed: Long) {
        this.speed = speed
    }

    fun startAutoScroll() {
        isRunning = true
        // Clearing the old callback first keeps repeated calls down to one chain.
        removeCallbacks(scrollRunnable)
        postDelayed(scrollRunnable, scrollDelay)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(scrollRunnable)
        super.onDetachedFromWindow()
    }
}
