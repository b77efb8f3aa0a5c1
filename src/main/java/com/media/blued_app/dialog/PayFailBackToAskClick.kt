/*
 * Click handler that takes the pay-failure feedback dialog back from the reason step to the ask
 * step. It also clears both the picked listed reason and the "other" flag, then redraws the rows
 * and the other option.
 */
package com.media.blued_app.dialog

import android.view.View

internal class PayFailBackToAskClick(val dialog: PayFailFeedbackDialog) : Function1<View, Unit> {

    override fun invoke(it: View) {
        dialog.binding.reasonStep.visibility = View.GONE
        dialog.binding.askStep.visibility = View.VISIBLE

        // 回到第一步：清空已选
        dialog.selectedReason = null
        dialog.otherSelected = false
        dialog.refreshReasonRows()
        dialog.updateOtherOption()
    }

}
