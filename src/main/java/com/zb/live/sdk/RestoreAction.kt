/*
 * Runs once the restore cover has drawn: moves the surface, then under the same token waits for a
 * frame of hiddenDestination if given and the WebView isn't shown, else of the web content, then
 * dismisses.
 */
package com.zb.live.sdk

import android.view.View
import android.webkit.WebView

internal class RestoreAction(
    private val moveSurface: () -> Unit,
    private val hiddenDestination: View?,
    private val webView: WebView,
    private val transition: RoomDialogTransition,
    private val token: Int,
    private val dismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        moveSurface()
        if (hiddenDestination != null && !webView.isShown) {
            transition.awaitFrame(token, RestoreHiddenReadyCallback(transition, hiddenDestination), dismiss)
            return
        }
        transition.awaitFrame(token, RestoreWebReadyCallback(transition, webView), dismiss)
    }
}
