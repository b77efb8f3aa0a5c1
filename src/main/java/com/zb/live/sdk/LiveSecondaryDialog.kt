/*
 * Shows a non-cancelable dialog whose system back presses go to onSdkBack through a callback
 * registered on the dialog's own dispatcher. The callback starts disabled and is enabled only
 * between onStart and onStop, so back presses are handled by it only while the dialog is started.
 */
package com.zb.live.sdk

import android.content.Context
import androidx.activity.ComponentDialog
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R

class LiveSecondaryDialog(
    context: Context,
    onSdkBack: () -> Unit
) : ComponentDialog(context, R.style.Theme_LiveSdk_SecondaryDialog) {
    val backCallback = SdkBackCallback(onBackPressedDispatcher) {
        onSdkBack()
        true
    }

    init {
        backCallback.isEnabled = false
        setCancelable(false)
        onBackPressedDispatcher.addCallback(backCallback)
    }

    override fun onStart() {
        super.onStart()
        backCallback.isEnabled = true
    }

    override fun onStop() {
        backCallback.isEnabled = false
        super.onStop()
    }
}
