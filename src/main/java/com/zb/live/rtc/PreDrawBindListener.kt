package com.zb.live.rtc

import android.view.ViewTreeObserver

/** Re-runs the bind attempt on every pre-draw and lets the draw proceed. */
class PreDrawBindListener(
    val tryBind: Runnable
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        tryBind.run()
        // Returning true never cancels the current frame's draw.
        return true
    }
}
