/*
 * Menu choice handler for the feedback dialog that turns the picked item into an openPicker call
 * with a count limit.
 */
package com.media.blued_app.dialog

import android.content.DialogInterface

/** 选择项 0 按剩余可选数量调用 openPicker(1, n)，其他项调用 openPicker(2, 1) */
class PayFailMediaPickListener(
    private val dialog: PayFailFeedbackDialog
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        if (i == 0) {
            val isImage = dialog.mediaType == "image"
            // Images share a total of five, so with 3 selected the limit is 5 - 3 = 2, and at 5 or
            // more coerceAtLeast keeps it at 1; any other mediaType allows 5.
            val maxCount = if (isImage) {
                (5 - dialog.selectedPaths.size).coerceAtLeast(1)
            } else {
                5
            }
            dialog.openPicker(1, maxCount)
        } else {
            dialog.openPicker(2, 1)
        }
    }
}
