/*
 * Click handler that starts the tutorial once. It sets hasPendingUpload as a guard, shows a
 * loading toast and runs openTutorial in the host activity's lifecycle scope.
 */
package com.media.blued_app.dialog

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.media.app.res.generated.R
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.launch

internal class PayFailTutorialClick(val dialog: PayFailFeedbackDialog) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // ✅ 防止重复触发开启教程流程
        if (dialog.hasPendingUpload) return
        val activity = dialog.hostActivity
        if (activity == null) {
            ToastUtil.showShort(R.string.pay_fb_tutorial_fail)
            return
        }

        // The flag is set only after the activity check, so a missing activity still lets a later
        // tap try again.
        dialog.hasPendingUpload = true

        ToastUtil.showShort(R.string.pay_fb_tutorial_loading)
        activity.lifecycleScope.launch {
            openTutorial(activity, dialog)
        }
    }

}
