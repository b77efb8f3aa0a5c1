/*
 * Builds a map of the order and the reason, adds the attachment fields when it can, and posts it.
 * On success it shows a toast and dismisses the dialog. Any exception shows its message or a
 * fallback text, and submitting is reset in every outcome.
 */
package com.media.blued_app.dialog

import app.media.client.build.resources.R
import com.media.blued_app.net.RequestRepository
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import java.util.HashMap

/**
 * Submits the payment failure feedback (request + decrypt + unpack run on IO), uploading the attachments first
 * for the "other reason" case.
 */
internal suspend fun PayFailFeedbackDialog.submitFeedback(resolvedOrder: String, reason: String, isOther: Boolean) {
    try {
        val map: HashMap<String, Any> = hashMapOf("order_sn" to resolvedOrder, "reason" to reason)
        if (isOther && selectedPaths.isNotEmpty()) {
            val key = uploadAttachments()
            // Both attachment fields are added together or not at all, so a blank key or a blank
            // media type sends the report without them.
            if (!key.isBlank() && mediaType.isNotBlank()) {
                map["attachment_type"] = mediaType
                map["attachment"] = key
            }
        }
        withContext(Dispatchers.IO) { sendFeedback(map) }
        ToastUtil.showSuccess(R.string.pay_fb_submit_ok)
        dismiss()
    } catch (e: Exception) {
        ToastUtil.showMessage(e.message ?: context.getString(R.string.pay_fb_submit_fail))
    } finally {
        submitting = false
    }
}

private suspend fun sendFeedback(map: HashMap<String, Any>): Any {
    // first() returns the first decoded response and stops collecting. An empty flow throws, which
    // lands in the caller's catch.
    return PostFlow(RequestRepository.request("pay/error/feedback", map), Any::class.java).first()
}
