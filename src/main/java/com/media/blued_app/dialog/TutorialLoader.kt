/*
 * Requests the payment tutorial with an empty parameter map and decodes it through PostFlow. It
 * opens PayFailTutorialDialog when the returned url is non-blank and otherwise shows a hint toast.
 * A failure shows the exception message or a fallback string, and hasPendingUpload is cleared in
 * every outcome.
 */
package com.media.blued_app.dialog

import androidx.appcompat.app.AppCompatActivity
import app.media.client.build.resources.R
import com.media.blued_app.entity.PayTutorialBean
import com.media.blued_app.net.RequestRepository
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import java.util.HashMap

/**
 * Fetches the payment tutorial (request + decrypt + unpack run on IO), then hands the tutorial's url to
 * [PayFailTutorialDialog] for display.
 */
internal suspend fun PayFailFeedbackDialog.loadTutorial(activity: AppCompatActivity) {
    try {
        val tutorial = withContext(Dispatchers.IO) { fetchTutorial() }
        // The url check and the dialog display run after withContext returns, back on the caller's
        // dispatcher.
        val jumpUrl = tutorial.url
        if (jumpUrl.isNotBlank()) {
            PayFailTutorialDialog(activity, jumpUrl).show()
        } else {
            ToastUtil.showHint(R.string.pay_fb_no_tutorial)
        }
    } catch (e: Exception) {
        ToastUtil.showMessage(e.message ?: context.getString(R.string.pay_fb_tutorial_fail))
    } finally {
        hasPendingUpload = false
    }
}

private suspend fun fetchTutorial(): PayTutorialBean {
    val map: HashMap<String, Any> = HashMap()
    return PostFlow(RequestRepository.request("pay/error/tutorial", map), PayTutorialBean::class.java).first()
}
