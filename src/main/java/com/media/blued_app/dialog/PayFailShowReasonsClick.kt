/*
 * Click handler that shows the reason step and loads the reason list into dialog.reasons off the
 * main thread. The view switch happens before the guards below, so the step changes even when no
 * load starts.
 */
package com.media.blued_app.dialog

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.media.app.res.generated.R
import com.media.blued_app.utils.PayErrorFeedbackHelper
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PayFailShowReasonsClick(val dialog: PayFailFeedbackDialog) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // ✅ 先立即切 UI
        dialog.binding.askStep.visibility = View.GONE
        dialog.binding.reasonStep.visibility = View.VISIBLE

        // dismissing marks a load in progress, and isClosing is set after a load ends either way,
        // so later taps only switch the view.
        if (dialog.isClosing || dialog.dismissing) return
        // With no host activity there is no lifecycle scope, so no load happens.
        val activity = dialog.hostActivity ?: return
        dialog.dismissing = true

        activity.lifecycleScope.launch {
            try {
                // awaitReasons runs on the IO dispatcher, and the code resumes on the lifecycle
                // scope's main dispatcher before it touches the views.
                val list = withContext(Dispatchers.IO) {
                    PayErrorFeedbackHelper.awaitReasons()
                }

                // An empty result still replaces the old reasons, after a toast.
                if (list.isEmpty()) {
                    ToastUtil.showShort(dialog.context.getString(R.string.pay_fb_reasons_fail))
                }

                dialog.reasons.clear()
                dialog.reasons.addAll(list)

                dialog.refreshReasonRows()
                dialog.isClosing = true
            } catch (e: Exception) {
                // Shows the exception's own message when it has one, and empties the list so no
                // old rows remain.
                val msg = e.message ?: dialog.context.getString(R.string.pay_fb_reasons_fail)
                ToastUtil.showShort(msg)

                dialog.reasons.clear()
                dialog.refreshReasonRows()
                dialog.isClosing = true
            } finally {
                // Cleared on success and on failure, so a thrown load does not leave the flag
                // stuck.
                dialog.dismissing = false
            }
        }
    }
}
