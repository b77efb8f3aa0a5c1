/*
 * Dismiss listener shared by two pay-failure dialogs, where mode picks the cast and cleanup.
 */
package com.media.blued_app.dialog

import android.app.Dialog
import android.content.DialogInterface
import com.media.blued_app.utils.PayErrorFeedbackHelper

/** 关闭时：教程弹窗释放播放器；反馈弹窗清除 PayErrorFeedbackHelper 中对自身的引用 */
class PayDialogDismissListener(
    private val dialog: Dialog,
    private val mode: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        // Any nonzero mode is handled as a feedback dialog, and the cast fails if the dialog is
        // another type.
        if (mode == 0) {
            (dialog as PayFailTutorialDialog).binding.player.release()
        } else {
            val feedbackDialog = dialog as PayFailFeedbackDialog
            // The identity check keeps a newer feedback dialog held by the helper from being
            // cleared when an older one closes.
            if (PayErrorFeedbackHelper.feedbackDialog === feedbackDialog) {
                PayErrorFeedbackHelper.feedbackDialog = null
            }
        }
    }
}
