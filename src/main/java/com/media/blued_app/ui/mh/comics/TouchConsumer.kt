/*
 * Returns true for every touch, so the view never handles it; a progress bar, for example, cannot
 * be dragged.
 */
package com.media.blued_app.ui.mh.comics

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * 吞掉触摸事件：进度条只显示位置，不接受拖动。
 */
class TouchConsumer : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}
