package com.zb.live.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * The container's WebView. While pass-through is on, touches below [passThroughTopInsetPx] fall
 * through to the native views beneath (the feed pager); an open H5 panel blocks that.
 */
@SuppressLint("SetJavaScriptEnabled")
class LiveWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {
    private var panelBlocksPassThrough = false
    private var passThroughTouches = false
    private var roomChromePassThrough = false
    var passThroughTopInsetPx: Int = 0

    init {
        // The H5 app and its bridge need scripts and local storage.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    fun setPanelBlocksPassThrough(blocks: Boolean) {
        panelBlocksPassThrough = blocks
    }

    fun setPassThroughTouches(enabled: Boolean) {
        passThroughTouches = enabled
    }

    fun setRoomChromePassThrough(enabled: Boolean) {
        roomChromePassThrough = enabled
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val passes = (passThroughTouches || roomChromePassThrough) && !panelBlocksPassThrough &&
            event.y >= passThroughTopInsetPx
        if (passes) return false
        return super.onTouchEvent(event)
    }
}
