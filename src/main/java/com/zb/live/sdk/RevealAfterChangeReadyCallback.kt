/*
 * Makes a reveal after a content change wait for the WebView's visual state and the next window
 * frame.
 */
package com.zb.live.sdk

import android.webkit.WebView

internal class RevealAfterChangeReadyCallback(
    private val transition: RoomDialogTransition,
    private val webView: WebView
) : (() -> Unit) -> Unit {
    override fun invoke(ready: () -> Unit) {
        transition.webFrameAwaiter(webView, ready)
    }
}
