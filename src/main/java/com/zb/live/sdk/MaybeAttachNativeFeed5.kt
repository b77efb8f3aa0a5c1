/*
 * Once a room entry is ready, switches the page's root element from feed mode to room mode through
 * CSS classes.
 */
package com.zb.live.sdk

internal class MaybeAttachNativeFeed5(private val fragment: LiveContainerFragment) : Function1<Boolean, Unit> {
    override fun invoke(ready: Boolean) {

        // If ready is false, the page's classes are left untouched.
        if (!ready) return
        fragment.webView.evaluateJavascript(
            "document.documentElement.classList.add('spa-room-mode');" +
                "document.documentElement.classList.remove('spa-feed-mode');",
            null,
        )
    }
}
