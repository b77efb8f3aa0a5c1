/*
 * Click handler that only dismisses the dialog, the same as PayFailDismissClick1.
 */
package com.media.blued_app.dialog

import android.view.View

internal class PayFailDismissClick2(val dialog: PayFailFeedbackDialog) : Function1<View, Unit> {

    override fun invoke(it: View) {
        dialog.dismiss()
    }

}
