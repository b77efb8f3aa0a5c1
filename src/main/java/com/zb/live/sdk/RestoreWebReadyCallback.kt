/*
 * Makes restore wait for the WebView's visual state and then a window frame before dismissing.
 */
package com.zb.live.sdk

import android.webkit.WebView

internal class RestoreWebReadyCallback(
    private val transition: RoomDialogTransition,
    private val webView: WebView
) : (() -> Unit) -> Unit {
    override fun invoke(ready: () -> Unit) {
        transition.webFrameAwaiter(webView, ready)
    }
}
