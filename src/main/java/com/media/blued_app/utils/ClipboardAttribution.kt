package com.media.blued_app.utils

import android.content.ClipboardManager
import android.content.Context
import org.json.JSONObject

object ClipboardAttribution {
    /**
     * A channel is 1 to 64 characters; the first is a letter or digit, and the rest are letters,
     * digits, underscores or hyphens.
     */
    private val channelPattern = Regex("^[A-Za-z0-9][A-Za-z0-9_-]{0,63}$")

    data class Value(
        val rawText: String,
        val requestText: String
    )

    fun readClipboardAttribution(context: Context): Value? {
        return try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = clipboard.primaryClip ?: return null
            // Items are checked from last to first, so when several are valid the last one wins.
            for (index in (clip.itemCount - 1) downTo 0) {
                val attribution = parseAttribution(clip.getItemAt(index).text)
                if (attribution != null) {
                    return attribution
                }
            }
            null
        } catch (throwable: Throwable) {
            null
        }
    }

    fun parseAttribution(text: CharSequence?): Value? {
        val raw = text?.toString()?.trim().orEmpty()
        if (raw.isEmpty()) {
            return null
        }

        if (raw.startsWith("channel://")) {
            val candidate = raw.removePrefix("channel://").substringBefore("?").substringBefore("&").trim()
            return if (channelPattern.matches(candidate)) Value(raw, raw) else null
        }

        if (raw.startsWith("share://")) {
            val shareCode = raw.removePrefix("share://").substringBefore("?").substringBefore("&").trim()
            return if (shareCode.isEmpty()) null else Value(raw, raw)
        }
        val channel = runCatching {
            JSONObject(raw).optString("ch").trim()
        }.getOrNull().orEmpty().ifEmpty {
            raw
        }.removePrefix("channel://").trim()
        if (!channelPattern.matches(channel)) {
            return null
        }

        return Value(raw, "channel://$channel")
    }
}
