package com.zb.live.sdk

import android.webkit.ValueCallback

/** Kinds 0 and 1 pass the result to a [LiveContainerFragment]; any other kind to a readiness callback. */
class ValueCallbackAdapter(
    private val target: Any,
    private val kind: Int
) : ValueCallback<String> {
    /**
     * Only the exact string "true" maps to true; null or any other value gives false. A `target`
     * of the wrong type for `kind` throws ClassCastException.
     */
    override fun onReceiveValue(value: String?) {
        when (kind) {
            0 -> LiveContainerFragment.handleDispatchBack(target as LiveContainerFragment, value)
            1 -> LiveContainerFragment.runStandaloneBack(target as LiveContainerFragment, value)
            else -> (target as (Boolean) -> Unit).invoke(value == "true")
        }
    }
}
