/*
 * Click handler whose only action is to dismiss the pay-failure feedback dialog.
 */
package com.media.blued_app.dialog

import android.view.View

internal class PayFailDismissClick1(val dialog: PayFailFeedbackDialog) : Function1<View, Unit> {

    override fun invoke(it: View) {
        dialog.dismiss()
    }

}
