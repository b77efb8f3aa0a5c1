/*
 * Every select or reset bumps a generation counter and clears the current stream and fallbacks. A
 * plain URL is applied at once. An .m3u8 URL goes to HlsSelectionTask on a shared cached thread
 * pool, together with that generation. apply drops any result whose generation is no longer
 * current. After a result is applied, nextStream hands out the remaining streams one at a time.
 */
package com.media.blued_app.widget

import android.view.View
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * HLS 码流选择：读取主播放列表，按带宽从高到低排出各码流，先播最高的，出错时依次换下一个。
 * 非 m3u8 地址直接播放原地址。
 */
class HlsPlaybackSession {

    data class Stream(val url: String, val isM3u8: Boolean) {
        val isHls: Boolean get() = isM3u8
    }

    /** stream 为选中的码流，fallbacks 为其后可换的码流，fromMaster 表示来自主播放列表 */
    data class Selection(val stream: Stream, val fallbacks: List<Stream>?, val fromMaster: Boolean)

    // 每次选择或重置加一，过期的选择结果不再生效
    private var generation = 0L
    private var current: Stream? = null
    private var fallbacks: MutableList<Stream> = ArrayList()

    fun select(view: View, url: String, headers: HashMap<String, String>, onSelected: (Stream) -> Unit) {
        val position = ++generation
        // Clearing state right away means currentStream and nextStream return null while a
        // selection is pending.
        current = null
        fallbacks = ArrayList()
        if (!isHlsUrl(url)) {
            apply(position, Selection(Stream(url, false), null, false), onSelected)
            return
        }
        executor.execute(HlsSelectionTask(this, url, headers, view, position, onSelected))
    }

    fun selectStream(view: View, url: String?, headers: HashMap<String, String>, onSelected: (Stream) -> Unit) {
        // A null or empty URL only invalidates any pending selection and clears state; onSelected
        // is not called.
        if (url.isNullOrEmpty()) {
            reset()
            return
        }
        select(view, url, headers, onSelected)
    }

    /** 选择结果回到主线程后生效 */
    fun apply(position: Long, selection: Selection, onSelected: (Stream) -> Unit) {
        // Example: select A takes generation 1 and select B takes 2, so A's result, arriving with
        // position 1, is dropped.
        if (position != generation) return
        current = selection.stream
        fallbacks = selection.fallbacks.orEmpty().toMutableList()
        onSelected(selection.stream)
    }

    fun nextStream(): Stream? {
        if (fallbacks.isEmpty()) return null
        // Each call consumes one fallback and makes it current, and returns null once none remain.
        return fallbacks.removeAt(0).also { current = it }
    }

    fun currentStream(): Stream? = current

    fun copyFrom(other: HlsPlaybackSession) {
        generation = other.generation
        current = other.current
        // The fallback list is copied, so consuming fallbacks in one session does not shrink the
        // other's.
        fallbacks = other.fallbacks.toMutableList()
    }

    fun reset() {
        generation++
        current = null
        fallbacks = ArrayList()
    }

    fun release() = reset()

    companion object {
        private val executor = Executors.newCachedThreadPool()

        fun isHlsUrl(url: String?): Boolean =
            url != null && url.substringBefore('?').substringBefore('#').endsWith(".m3u8", ignoreCase = true)

        /** 读取播放列表；主播放列表返回各码流（按带宽从高到低），媒体播放列表返回空 */
        @Throws(IOException::class)
        fun fetchVariants(url: String, headers: HashMap<String, String>): List<Pair<Long, String>> {
            val connection = URL(url).openConnection() as HttpURLConnection
            headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            val text = try {
                // A non-2xx status becomes an IOException, and the finally block disconnects on
                // both paths.
                if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode}")
                connection.inputStream.bufferedReader().readText()
            } finally {
                connection.disconnect()
            }
            val variants = ArrayList<Pair<Long, String>>()
            var bandwidth: Long? = null
            for (raw in text.lines()) {
                val line = raw.trim()
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    // A STREAM-INF tag without BANDWIDTH still pairs with its URI and ranks with
                    // bandwidth 0.
                    bandwidth = Regex("BANDWIDTH=(\\d+)").find(line)?.groupValues?.get(1)?.toLong() ?: 0L
                } else if (bandwidth != null && line.isNotEmpty() && !line.startsWith("#")) {
                    // The URI is resolved against the playlist URL, so relative variant paths
                    // become absolute.
                    variants.add(bandwidth to URL(URL(url), line).toString())
                    bandwidth = null
                }
            }
            return variants.sortedByDescending { it.first }
        }

        fun chooseSelection(url: String, variants: List<Pair<Long, String>>): Selection {
            // With no variants, the URL is taken as the media playlist itself and played with no
            // fallbacks.
            if (variants.isEmpty()) return Selection(Stream(url, true), null, false)
            val streams = variants.map { Stream(it.second, true) }
            return Selection(streams.first(), streams.drop(1), true)
        }
    }
}
