/*
 * Clears the waiting flag and reruns LiveEntryActivity's identity refresh whenever sign-in
 * returns, regardless of its result code.
 */
package com.media.blued_app.live

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class LoginResultCallback(private val activity: LiveEntryActivity) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        activity.waitingLogin = false
        activity.requestIdentityRefresh()
    }
}
