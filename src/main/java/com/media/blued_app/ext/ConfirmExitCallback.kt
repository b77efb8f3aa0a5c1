/*
 * Back-press handler, enabled from creation, that needs a second press before it finishes the
 * activity. The Ref.LongRef holds the time of the last press and lives outside the callback.
 */
package com.media.blued_app.ext

import android.app.Activity
import android.os.SystemClock
import androidx.activity.OnBackPressedCallback
import com.media.blued_app.R
import com.media.common.base.util.ToastUtil
import kotlin.jvm.internal.Ref

/**
 * Back twice within interval ms closes the activity; the first press only says so.
 */
class ConfirmExitCallback(
    private val lastClickTime: Ref.LongRef,
    private val interval: Long,
    private val activity: Activity
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val now = SystemClock.elapsedRealtime()
        // A negative stored time counts as no earlier press. With an interval of 2000, presses at
        // 10000 and 11500 ms finish the activity. A first press at 10000 followed by one at 12500
        // only stores the new time and shows the toast again.
        if (lastClickTime.element >= 0 && now - lastClickTime.element < interval) {
            activity.finish()
        } else {
            lastClickTime.element = now
            ToastUtil.show(R.string.shell_press_again_to_exit)
        }
    }
}
