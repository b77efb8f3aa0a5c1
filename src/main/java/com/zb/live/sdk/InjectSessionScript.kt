/*
 * Pushes a session JSON into the web page, both as a global and as an auth_session event to the
 * page bridge.
 */
package com.zb.live.sdk

import com.zb.live.core.network.JsonJsSafe
import org.json.JSONObject

internal fun injectSessionScript(fragment: LiveContainerFragment, session: JSONObject) {
    val safeSession = JsonJsSafe.safeCopy(session)
    // The bridge call is guarded, so pages without LiveBridge or onNativeEvent still receive the
    // global.
    fragment.webView.evaluateJavascript(
        "window.__LIVE_SESSION__=$safeSession;" +
            "window.LiveBridge && window.LiveBridge.onNativeEvent && window.LiveBridge.onNativeEvent({event:'auth_session',data:$safeSession});",
        null,
    )
}
