/*
 * Gives page code three device services: copying text to the clipboard, opening http or https
 * links in another app, and passing a result callback to a media picker that the container
 * installs. The copy and open calls report success as a Boolean, and any exception they throw
 * becomes false. dispatchCallback answers at once with two nulls when no picker is set.
 */
package com.zb.live.system

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

class SystemCapability(
    private val context: Context,
    /** Opens a pay page (pay_openH5); the runtime sets the SDK's PayH5Activity opener. */
    internal val onOpenUrl: ((String) -> Unit)?
) {

    /**
     * Reads and writes of onPickMedia are delegated to this property, so both names hold the same
     * picker. It is volatile so that a picker set on one thread is visible to dispatchCallback on
     * another.
     */
    @Volatile
    internal var pendingCallback: (((uri: String?, cancelReason: String?) -> Unit) -> Unit)? = null
    /** The container's media picker, under the name the container sets it by. */
    internal var onPickMedia by ::pendingCallback

    internal fun copyToClipboard(text: String, label: String): Boolean {
        if (text.isBlank()) return false
        return runCatching {
            // The elvis return exits copyToClipboard with false when the service is missing, and
            // runCatching turns an exception from setPrimaryClip into false.
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                ?: return false
            // A blank label is replaced with "text", so the clip always has a non-empty label.
            val clip = ClipData.newPlainText(label.ifBlank { "text" }, text)
            manager.setPrimaryClip(clip)
            true
        }.getOrDefault(false)
    }

    internal fun openUrl(url: String): Boolean {
        val normalizedUrl = url.trim()
        if (normalizedUrl.isBlank()) {
            return false
        }
        val lower = normalizedUrl.lowercase()
        val isWeb = lower.startsWith("http://") || lower.startsWith("https://")
        if (!isWeb) {
            return false
        }
        return runCatching {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(normalizedUrl)).apply {
                // startActivity from a Context that is not an Activity needs this flag, so the
                // call works with whatever Context was passed in.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // If no app can handle the link, this throws ActivityNotFoundException, which
            // runCatching turns into false.
            context.startActivity(intent)
            true
        }.getOrDefault(false)
    }

    internal fun dispatchCallback(result: (uri: String?, cancelReason: String?) -> Unit) {
        val callback = pendingCallback
        if (callback == null) {
            result(null, null)
            return
        }
        callback.invoke(result)
    }
}
