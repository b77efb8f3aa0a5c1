/*
 * Shows short toasts from any thread through the application context, so no activity is needed.
 * Null or empty text is ignored. Every other method forwards to show, so all of them produce the
 * same short toast.
 */
package com.media.common.base.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.blankj.utilcode.util.Utils

object ToastUtil {

    fun show(text: String?) {
        if (text.isNullOrEmpty()) return
        val app = Utils.getApp()
        // Toasts must be made on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show()
        } else {
            // A new Handler on the main looper, made on each call, carries the toast over from
            // background threads.
            Handler(Looper.getMainLooper()).post { Toast.makeText(app, text, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * A resource whose string is empty shows nothing, because the text check still applies.
     */
    fun show(@StringRes res: Int) = show(Utils.getApp().getString(res))

    fun showRes(@StringRes res: Int) = show(res)
    fun showText(text: String?) = show(text)
    fun showTextRes(@StringRes res: Int) = show(res)
    fun showToast(text: String?) = show(text)
    fun showToastRes(@StringRes res: Int) = show(res)
    fun showMessage(text: String?) = show(text)
    fun showShort(text: String?) = show(text)
    fun showShort(@StringRes res: Int) = show(res)
    fun showHint(@StringRes res: Int) = show(res)
    fun showError(@StringRes res: Int) = show(res)
    fun showSuccess(@StringRes res: Int) = show(res)
    fun showSuccess(text: String?) = show(text)
    fun d(text: String?) = show(text)
}
