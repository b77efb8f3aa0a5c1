/*
 * Remove-button handler for one feedback thumbnail: it edits the dialog's shared selection lists,
 * then redraws the thumbnails.
 */
package com.media.blued_app.dialog

import android.view.View

/** 移除按钮：按位置从已选列表移除，并从 uploadedUrls 中移除该路径 */
class PayFailItemActionListener(
    private val dialog: PayFailFeedbackDialog,
    private val index: Int,
    private val path: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.selectedPaths.removeAt(index)
        dialog.uploadedUrls.remove(path)
        // An empty mediaType makes PayFailMediaPickListener offer the full limit of 5 again.
        if (dialog.selectedPaths.isEmpty()) dialog.mediaType = ""
        dialog.renderThumbs()
    }
}
