/*
 * Connects a WebView page to native code. The page posts JSON strings through the JavaScript
 * interface, and each one is answered either here (the version query) or by BridgeDispatcher.
 * Replies and unprompted events go back as script calls into window.LiveBridge. All script
 * evaluation is posted to the main thread, because JavascriptInterface methods are called on a
 * WebView background thread.
 */
package com.zb.live.web

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.zb.live.core.internal.BridgeDispatcher
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.core.network.JsonJsSafe
import com.zb.live.core.runtime.RuntimeVersionInfo
import org.json.JSONObject

class LiveBridge(
    private val webView: WebView
) {
    private val dispatcher = BridgeDispatcher(SdkRuntime)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Volatile because postMessage reads it on the WebView's bridge thread, while it is written
     * from elsewhere through setVersionInfo or the property.
     */
    @Volatile
    internal var versionInfo: RuntimeVersionInfo = RuntimeVersionInfo()
    @JvmName("readVersionInfo") internal fun getVersionInfo(): RuntimeVersionInfo = versionInfo
    @JvmName("writeVersionInfo") internal fun setVersionInfo(info: RuntimeVersionInfo) { versionInfo = info }

    @JavascriptInterface
    fun postMessage(raw: String) {
        runCatching {
            // Malformed JSON throws here and is only logged in onFailure, so the page gets no
            // response for that message.
            val message = JSONObject(raw)
            val action = message.optString("action")
            val params = message.optJSONObject("params") ?: JSONObject()
            // A missing callbackId becomes "", which marks the message as fire-and-forget: no
            // response is sent from either branch below.
            val callbackId = message.optString("callbackId", "")

            // runtime_getVersion is answered from the current versionInfo with code 0 and
            // "success". The return leaves postMessage so that this action never also reaches the
            // dispatcher.
            if (action == "runtime_getVersion") {
                if (callbackId.isNotBlank()) {
                    val info = versionInfo
                    val data = JSONObject()
                        .put("sdkVersion", info.sdkVersion)
                        .put("h5Version", info.h5Version)
                        .put("h5VersionCode", info.h5VersionCode)
                    respond(callbackId, 0, "success", data)
                }
                return
            }

            // The dispatcher reports code, message and data through this lambda. respond posts to
            // the main thread itself, so it does not matter which thread calls the lambda.
            dispatcher.dispatch(action, params) { code, msg, data ->
                if (callbackId.isNotBlank()) {
                    respond(callbackId, code, msg, data)
                }
            }
        }.onFailure {
            LiveLog.logThrowable(TAG, "bridge message failed", it)
        }
    }

    /**
     * Sends {callbackId, code, message, data} to the page, with a null data replaced by {}. The &&
     * chain makes the script do nothing if the page has not defined onNativeResponse.
     */
    internal fun respond(callbackId: String, code: Int, message: String, data: JSONObject?) {
        val payload = JSONObject()
            .put("callbackId", callbackId)
            .put("code", code)
            .put("message", message)
            .put("data", data ?: JSONObject())

        evaluate(
            "window.LiveBridge && window.LiveBridge.onNativeResponse && window.LiveBridge.onNativeResponse(" +
                JsonJsSafe.safeCopy(payload) +
                ");"
        )
    }

    /**
     * Pushes an unrequested event as {event, data}, where the map is converted with
     * JSONObject(Map). An empty map gives data {}.
     */
    fun emitEvent(event: String, data: Map<String, Any?> = emptyMap()) {
        val payload = JSONObject()
            .put("event", event)
            .put("data", JSONObject(data))

        evaluate(
            "window.LiveBridge && window.LiveBridge.onNativeEvent && window.LiveBridge.onNativeEvent(" +
                JsonJsSafe.safeCopy(payload) +
                ");"
        )
    }

    /**
     * evaluateJavascript must be called on the UI thread. Posting to the main looper lets any
     * thread call this, and scripts run in the order they were posted.
     */
    private fun evaluate(script: String) {
        mainHandler.post {
            webView.evaluateJavascript(script, null)
        }
    }

    companion object {
        private const val TAG = "LiveBridge"
        const val JS_INTERFACE_NAME = "NativeBridge"

        /** A page message posted to [bridge] (DispatchRunnable's default type). */
        fun postMessage(bridge: LiveBridge, raw: String) = bridge.postMessage(raw)
    }
}
