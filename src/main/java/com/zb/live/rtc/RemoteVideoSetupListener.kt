/*
 * Runs the action once, on the first global layout where the view has a non-zero size, and removes
 * itself first so it cannot fire again.
 */
package com.zb.live.rtc

import android.view.TextureView
import android.view.ViewTreeObserver

internal class RemoteVideoSetupListener(
    private val view: TextureView,
    private val action: Runnable,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.width > 0 && view.height > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            action.run()
        }
    }
}
