/*
 * Reports playback progress to "movie/doHistory" from a background IO coroutine, and offers
 * helpers that turn second counts into milliseconds. reportPlayback turns a millisecond position
 * into whole seconds, builds the request map with buildParams, sends it through RequestRepository,
 * decrypts the reply with AesResponseBodyConverter and discards it. Any exception is only printed.
 */
package com.media.blued_app.utils

import androidx.media3.datasource.cache.b_2
import com.google.gson.TypeAdapter
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

object PlaybackHistoryReporter {
    /**
     * SupervisorJob keeps one failed report from cancelling later launches in this shared scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun secondsToMillis(rawValue: String?): Long {
        val seconds = rawValue?.toLongOrNull() ?: return 0L
        // Zero means no usable value: "12" gives 12000, while "abc", "-3" or a count whose times
        // 1000 would overflow Long all give 0.
        if (seconds <= 0L || seconds > Long.MAX_VALUE / 1000L) return 0L
        return seconds * 1000L
    }

    fun resolveMillis(positionSeconds: Long, responseTime: String?): Long {
        // A positive responseTime wins; otherwise positionSeconds goes through the same seconds
        // conversion, so 5 becomes 5000.
        return secondsToMillis(responseTime).takeIf { it > 0L } ?: secondsToMillis(positionSeconds.toString())
    }

    fun buildParams(
        seconds: Long,
        movieId: String,
        formId: String?
    ): HashMap<String, Any> {
        return hashMapOf<String, Any>(
            "id" to movieId,
            "time" to seconds
        ).apply {
            // link_id is sent only when formId is non-null and not blank.
            formId?.takeIf { it.isNotBlank() }?.let { put("link_id", it) }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun reportPlayback(playbackPositionMs: Long, currentVideoId: String?, currentLineId: String?) {
        if (currentVideoId.isNullOrBlank()) return
        // Integer division truncates, so 1999 ms reports 1 second and anything under 1000 ms is
        // skipped.
        val seconds = playbackPositionMs / 1000L
        if (seconds <= 0L) return
        scope.launch {
            try {
                val params = buildParams(seconds, currentVideoId, currentLineId)
                RequestRepository.request("movie/doHistory", params)
                    .map { body: ResponseBody ->
                        // 解密响应体
                        val adapter: TypeAdapter<Any> = b_2.h(Any::class.java, Configs.gson())
                        // The decoded value is unused; the map only makes decryption run, and the
                        // bare collect drains the flow so the request executes.
                        AesResponseBodyConverter<Any>(adapter, typeOf<Any>().javaType).convert(body) as Any
                    }
                    .collect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
