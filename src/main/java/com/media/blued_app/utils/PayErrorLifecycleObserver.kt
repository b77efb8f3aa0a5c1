/*
 * Mirrors the owner's started state into isStarted, setting the flag before calling
 * showPendingFeedback, because that call returns early while the flag is false.
 */
package com.media.blued_app.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

// onStart 时标记为已启动并检查待反馈订单，onStop 时取消标记
class PayErrorLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        PayErrorFeedbackHelper.isStarted = true
        PayErrorFeedbackHelper.showPendingFeedback()
    }

    override fun onStop(owner: LifecycleOwner) {
        PayErrorFeedbackHelper.isStarted = false
    }
}
