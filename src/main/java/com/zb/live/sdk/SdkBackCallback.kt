package com.zb.live.sdk

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

/**
 * Offers back to the SDK first; when [handler] answers false the press goes on to the callbacks
 * below this one (or the default action).
 */
class SdkBackCallback(
    private val dispatcher: OnBackPressedDispatcher,
    private val handler: () -> Boolean,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (handler()) return
        isEnabled = false
        try {
            dispatcher.onBackPressed()
        } finally {
            isEnabled = true
        }
    }
}
