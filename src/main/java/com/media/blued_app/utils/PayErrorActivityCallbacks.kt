/*
 * Application-wide lifecycle callback that reacts only to resumes. Whenever a VipActivity or
 * WalletActivity resumes, it asks PayErrorFeedbackHelper to show any stored pending
 * payment-failure feedback. Every other callback is empty, so the rest of the app is unaffected.
 */
package com.media.blued_app.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.media.blued_app.ui.mine.VipActivity
import com.media.blued_app.ui.mine.WalletActivity

// Activity 生命周期回调：当 VipActivity 或 WalletActivity 恢复时检查待反馈订单
class PayErrorActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        if (activity is VipActivity || activity is WalletActivity) {
            PayErrorFeedbackHelper.showPendingFeedback()
        }
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
}
