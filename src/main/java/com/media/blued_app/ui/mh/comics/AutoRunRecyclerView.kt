/*
 * Scrolls the list by itself with a self-reposting Runnable. start() queues the first tick, and
 * each tick scrolls speed pixels along the chosen axis and reposts after scrollDelay. The chain
 * stops once autoRun or isRunning is false or the view leaves the window.
 */
package com.media.blued_app.ui.mh.comics

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 自动阅读的列表：开启后每隔 scrollDelay 毫秒滚动 speed 像素（竖向或横向）。
 */
class AutoRunRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    var scrollDelay = 10L
    var isRunning = false
    private var autoRun = false
    private var speed = 10
    private var scrollVertical = true

    val autoRunTask: Runnable = object : Runnable {
        override fun run() {
            // Both flags must be true, so start() alone does nothing until setAutoRun(true) is
            // called; clearing either flag ends the chain at the next tick.
            if (!autoRun || !isRunning) return
            if (scrollVertical) scrollBy(0, speed) else scrollBy(speed, 0)
            postDelayed(this, scrollDelay)
        }
    }

    fun setAutoRun(autoRun: Boolean) {
        this.autoRun = autoRun
    }

    fun setSpeed(speed: Int) {
        this.speed = speed
    }

    fun setScrollVertical(vertical: Boolean) {
        scrollVertical = vertical
    }

    fun start() {
        isRunning = true
        // Removing the old callback first keeps repeated start() calls from running two chains at
        // once, which would double the speed.
        removeCallbacks(autoRunTask)
        postDelayed(autoRunTask, scrollDelay)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(autoRunTask)
        super.onDetachedFromWindow()
    }
}
