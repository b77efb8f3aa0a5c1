package com.zb.live.core.log

import android.util.Log
import java.lang.reflect.Array
import org.json.JSONArray
import org.json.JSONObject

/**
 * Logging helpers whose output is gated by [enabled].
 */
object LiveLog {

    /** When true, log calls are processed; otherwise they return immediately. */
    @JvmField
    @Volatile
    var enabled: Boolean = false

    @JvmStatic
    fun logIfEnabled(tag: String, message: String) {
        if (!enabled) {
            return
        }
        Log.i(tag, toSafeString("[$tag] $message"))
    }

    /** Always logs the line; the throwable chain is only included when logging is enabled. */
    @JvmStatic
    fun logThrowable(tag: String, message: String, throwable: Throwable?) {
        // When logging is disabled the throwable is replaced by null, so only the line is rendered
        // and the cause chain is skipped.
        logExceptionChain(tag, message, throwable.takeIf { enabled })
    }

    @JvmStatic
    fun logEvent(
        level: Int?,
        tag: String,
        message: String,
        payload: Any?,
        triggerTimeMillis: Long,
    ) {
        if (!enabled) {
            return
        }
        Log.i(tag, toSafeString(message))
        Log.i(tag, toSafeString(payload))
    }

    @JvmStatic
    fun logJson(
        tag: String,
        message: String,
        summary: JSONObject?,
        triggerTimeMillis: Long,
    ) {
        if (!enabled) {
            return
        }
        Log.i(tag, toSafeString(message))
        Log.i(tag, toSafeString(summary))
    }

    @JvmStatic
    fun logInfo(tag: String, message: String) {
        if (!enabled) {
            return
        }
        Log.i(tag, toSafeString("[$tag] $message"))
    }

    @JvmStatic
    fun logWithError(tag: String, message: String, throwable: Throwable? = null) {
        if (!enabled) {
            return
        }
        logExceptionChain(tag, message, throwable)
    }

    @JvmStatic
    fun logWarn(tag: String, message: String, throwable: Throwable?) = w(tag, message, throwable)
    fun logWarning(tag: String, message: String, throwable: Throwable?) = logWarn(tag, message, throwable)

    /** Like [logThrowable]: the line is always rendered. */
    @JvmStatic
    fun logError(tag: String, message: String, throwable: Throwable?) = e(tag, message, throwable)

    /** A pre-formatted line (trace output); rendered like the others when enabled. */
    @JvmStatic
    fun write(line: String) {
        if (!enabled) {
            return
        }
        Log.i("LiveLog", toSafeString(line))
    }

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: LiveLog
        get() = this

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, message: String, throwable: Throwable? = null) {
        if (!enabled) {
            return
        }
        logExceptionChain(tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, throwable: Throwable? = null) {
        if (!enabled) {
            return
        }
        logExceptionChain(tag, message, throwable)
    }

    /** Like [logThrowable]: the line is always rendered. */
    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        logThrowable(tag, message, throwable)
    }

    // The container's names for e, i and enabled.
    fun error(tag: String, message: String, throwable: Throwable?) = e(tag, message, throwable)
    fun info(tag: String, message: String) = i(tag, message)
    val debuggable: Boolean get() = enabled

    /** Logs the line and summarizes up to four levels of the throwable's cause chain. */
    private fun logExceptionChain(tag: String, message: String, throwable: Throwable?) {
        val line = "[$tag] $message"
        Log.i(tag, toSafeString(line))
        val failure = throwable ?: return
        val names = mutableListOf<String>()
        var current: Throwable? = failure
        var depth = 0
        // The depth cap of four bounds the walk, which also ends on a cause chain that loops back
        // on itself.
        while (current != null && depth < 4) {
            // Blank messages count as absent, so such a throwable contributes only its class name.
            val msg = current.message?.takeIf { it.isNotBlank() }
            names.add(
                if (msg == null) {
                    current::class.java.simpleName
                } else {
                    "${current::class.java.simpleName}: $msg"
                },
            )
            current = current.cause
            depth++
        }
        // Outermost first, e.g. "IOException: read failed <- SocketException".
        Log.i(tag, names.joinToString(" <- "))
    }

    private fun render(value: Any?): String = when (value) {
        null -> "null"
        // The JSON null sentinel renders the same as a Kotlin null.
        JSONObject.NULL -> "null"
        is JSONObject -> value.toString()
        is JSONArray -> value.toString()
        is Map<*, *> -> {
            // Null keys render as an empty string; values are rendered recursively.
            value.entries.joinToString(prefix = "{", postfix = "}") { (k, v) ->
                "${k?.toString().orEmpty()}=${render(v)}"
            }
        }
        is Iterable<*> -> {
            value.joinToString(prefix = "[", postfix = "]") { render(it) }
        }
        is CharSequence -> value.toString()
        else -> if (value::class.java.isArray) {
            // Reflection handles both object and primitive arrays.
            (0 until Array.getLength(value)).joinToString(prefix = "[", postfix = "]") {
                render(Array.get(value, it))
            }
        } else {
            value.toString()
        }
    }

    /**
     * runCatching catches any Throwable from render, including a throwing toString or deep
     * recursion, so callers get "<unprintable>" instead of an exception.
     */
    @JvmStatic
    fun toSafeString(value: Any?): String = runCatching { render(value) }.getOrDefault("<unprintable>")
}
