/*
 * Builds one event record per call from this tracker's identity fields plus caller attributes, and
 * logs it only when the config is debuggable. The device id is read from private preferences or
 * generated and saved once, so it survives new instances, while the session id is random per
 * instance.
 */
package com.zb.live.core.metrics

import android.content.Context
import android.os.Build
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.LiveConfig
import java.util.UUID
import kotlin.random.Random

/**
 * 播放上报与日志追踪器（当前只打印日志，可替换为实际上报实现）。
 */
internal class MetricsTracker(
    context: Context,
    val config: LiveConfig,
) {
    /**
     * Starts as "s_" plus 24 hex characters, two per random byte.
     */
    @Volatile
    var sessionId: String = randomBytesHex(12)

    @Volatile
    var deviceId: String

    @Volatile
    var userId: String = ""

    @Volatile
    var merchantId: String = config.appId

    init {
        val sp = context.applicationContext.getSharedPreferences("live_sdk_metrics", Context.MODE_PRIVATE)
        // An unhyphenated UUID gives 32 hex characters; it is written back only when no stored
        // value exists.
        deviceId =
            sp.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().replace("-", "").also {
                sp.edit().putString(KEY_DEVICE_ID, it).apply()
            }
    }

    fun trackEvent(event: String, attrs: Map<String, Any?>? = null) {
        if (event.isBlank()) return
        // A blank merchantId falls back to config.appId at send time.
        val base =
            mutableMapOf<String, Any?>(
                "platform" to "android",
                "event_time" to System.currentTimeMillis(),
                "device" to deviceId,
                "app_ver" to "live-sdk",
                "session_id" to sessionId,
                "user_id" to userId,
                "merchant_id" to merchantId.ifBlank { config.appId },
                "os_ver" to (Build.VERSION.RELEASE ?: ""),
            )
        // Caller attributes overwrite base keys of the same name.
        attrs?.let { base.putAll(it) }
        // A caller can drop a base key by mapping it to null.
        base.entries.removeIf { it.value == null }
        if (config.debuggable) {
            LiveLog.e("Metrics", "track $event $base")
        }
    }

    companion object {
        private const val KEY_DEVICE_ID = "device_id"
    }

    private fun randomBytesHex(num: Int): String {
        // Each value from 0 to 255 becomes two lowercase hex digits, so 10 gives "0a" and 255
        // gives "ff".
        return "s_" + (0 until num).joinToString(separator = "") { String.format("%02x", Random.nextInt(256)) }
    }
}
