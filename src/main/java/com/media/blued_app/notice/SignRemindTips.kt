/*
 * Checks once whether a sign-in reward can be claimed and, if it can, shows a reminder dialog
 * instead of closing the tip at once. displayContent sets a guard flag and fetches the sign detail
 * on the IO dispatcher inside the owner's lifecycle scope. Back on the main thread, it checks the
 * lifecycle before doing anything else. Paths that do not show the dialog call dismiss themselves,
 * while the dialog path hands the dismiss call to the dialog's lambda.
 */
package com.media.blued_app.notice

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.datasource.cache.b_2
import com.media.blued_app.dialog.SignRemindDialog
import com.media.blued_app.entity.sign.SignDetail
import com.media.blued_app.ext.showDialog
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import com.media.straw.berry.notice.Showing
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class SignRemindTips(
    context: Context,
    val fragmentManager: FragmentManager,
    val lifecycleOwner: LifecycleOwner
) : Showing(lifecycleOwner.lifecycle) {

    /**
     * Set before the request starts, so a repeated displayContent call never starts a second
     * fetch, even after a failed one.
     */
    var tipShown = false

    @OptIn(ExperimentalStdlibApi::class)
    override fun displayContent() {
        if (tipShown) return
        tipShown = true

        lifecycleOwner.lifecycleScope.launch {
            try {
                val detail = withContext(Dispatchers.IO) {
                    val map = HashMap<String, Any>()
                    // Each response body is decrypted and parsed into a SignDetail
                    RequestRepository.request("sign/detail", map).map { body ->
                        val adapter = b_2.h(SignDetail::class.java, Configs.gson)
                        AesResponseBodyConverter(adapter, typeOf<SignDetail>().javaType)
                            .convert(body) as SignDetail
                    }.first()
                }
                // The fetch can finish after the screen has stopped, so below STARTED no dialog is
                // shown and the tip dismisses itself.
                if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    dismiss()
                    return@launch
                }
                if (detail.isClaimable) {
                    // Dismissing the tip is left to the lambda passed to the dialog.
                    SignRemindDialog { dismiss() }.showDialog(fragmentManager, "sign_remind")
                } else {
                    dismiss()
                }
            } catch (e: Exception) {
                // On a failed request or parse, dismiss is called only while the owner is at least
                // STARTED.
                if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    dismiss()
                }
            }
        }
    }
}
