/*
 * Makes reveal wait for the WebView's visual state and the following window frame before the cover
 * is removed.
 */
package com.zb.live.sdk

import android.webkit.WebView

internal class RevealReadyCallback(
    private val transition: RoomDialogTransition,
    private val webView: WebView
) : (() -> Unit) -> Unit {
    override fun invoke(ready: () -> Unit) {
        transition.webFrameAwaiter(webView, ready)
    }
}
