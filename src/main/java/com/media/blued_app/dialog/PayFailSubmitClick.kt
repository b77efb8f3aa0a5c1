/*
 * Click handler that checks the current choice and passes it to submitWithReason; the boolean says
 * whether the text was typed into the "other" field.
 */
package com.media.blued_app.dialog

import android.view.View
import com.media.app.res.generated.R
import com.media.common.base.util.ToastUtil

internal class PayFailSubmitClick(val dialog: PayFailFeedbackDialog) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // Taps during a submission are ignored.
        if (dialog.submitting) return

        if (dialog.otherSelected) {
            // The text is trimmed first, so input such as "   " counts as empty and is rejected
            // with a toast.
            dialog.binding.etOther.text?.toString()?.trim().orEmpty().let { typed ->
                if (typed.isEmpty()) {
                    ToastUtil.showShort(R.string.pay_fb_need_other)
                    return
                }
                dialog.submitWithReason(typed, true)
            }
        } else {
            val sel = dialog.selectedReason
            // A null or blank listed reason is rejected.
            if (sel.isNullOrBlank()) {
                ToastUtil.showShort(R.string.pay_fb_need_reason)
                return
            }
            dialog.submitWithReason(sel, false)
        }
    }

}
