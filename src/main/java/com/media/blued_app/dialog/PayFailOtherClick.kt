/*
 * Click handler that switches the dialog to the free-text "other" choice, drops any listed reason,
 * and then redraws the rows, the other field and the thumbs.
 */
package com.media.blued_app.dialog

import android.view.View

internal class PayFailOtherClick(val dialog: PayFailFeedbackDialog) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // While a submission is running, the selection stays fixed.
        if (dialog.submitting) return
        dialog.selectedReason = null
        dialog.otherSelected = true
        dialog.refreshReasonRows()
        dialog.updateOtherOption()
        dialog.renderThumbs()
    }

}
