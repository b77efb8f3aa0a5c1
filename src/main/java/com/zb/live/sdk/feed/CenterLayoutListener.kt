/*
 * Waits until the pager has a positive height on a global layout, then unregisters itself before
 * running the callback, so the callback fires once.
 */
package com.zb.live.sdk.feed

import android.view.ViewTreeObserver

class CenterLayoutListener(
    val pager: LiveFeedPager,
    val callback: () -> Unit,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (pager.height <= 0) return
        pager.viewTreeObserver.removeOnGlobalLayoutListener(this)
        callback()
    }
}
