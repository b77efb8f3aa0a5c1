/*
 * Downloads gift animation files over HTTP(S) into an app cache folder and returns a local File,
 * reusing a non-empty cached copy when one exists. resolveLocalFile accepts existing local paths
 * first, then the cache. After that it shares one download per URL through inFlight, so concurrent
 * callers await the same result. Each download writes to a .tmp file, which becomes the cache file
 * only when it is non-empty. cacheFileFor derives the file names that isCached and removeCached
 * also use.
 */
package com.zb.live.gift

import android.content.Context
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * VAP 礼物动效资源全局缓存
 */
class VapFileCache(context: Context) {

    companion object {
        /**
         * One retry, so a download runs at most twice.
         */
        private const val MAX_RETRY = 1
        private const val RETRY_DELAY_MS = 400L
    }

    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    private val cacheDir = File(context.cacheDir, "live_gift_vap").apply { mkdirs() }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Maps each trimmed URL to its running download, and only until that download completes.
     */
    private val inFlight = ConcurrentHashMap<String, Deferred<File>>()

    suspend fun resolveLocalFile(url: String): File {
        val trimmed = url.trim()
        when {
            trimmed.startsWith("file://") -> {
                val f = File(trimmed.removePrefix("file://"))
                if (f.exists() && f.length() > 0L) return f
            }
            trimmed.startsWith("/") && !trimmed.startsWith("//") -> {
                val f = File(trimmed)
                if (f.exists() && f.length() > 0L) return f
            }
        }
        // Missing local paths fall through here; cacheFileFor returns null for them, so the
        // download below fails with IllegalArgumentException.
        cacheFileFor(trimmed)?.let { cached ->
            if (cached.exists() && cached.length() > 0L) return cached
        }

        // Starting lazily means a task that loses the putIfAbsent race is never run.
        val task = scope.async(start = CoroutineStart.LAZY) {
            downloadWithRetry(trimmed)
        }
        // Only the first caller registers its task and later callers await that one; the download
        // runs in scope, so cancelling a caller leaves it running.
        val existing = inFlight.putIfAbsent(trimmed, task)
        if (existing != null) return existing.await()

        // Runs on success or failure, and the two-argument remove drops the entry only while it
        // still maps to this task, so a later call starts fresh.
        task.invokeOnCompletion { inFlight.remove(trimmed, task) }
        task.start()
        return task.await()
    }

    fun isCached(url: String): Boolean {
        val trimmed = url.trim()
        val file = cacheFileFor(trimmed) ?: return false
        return file.exists() && file.length() > 0L
    }

    /**
     * Returns false for non-HTTP(S) URLs or when a delete fails, and true when nothing existed.
     */
    fun removeCached(url: String): Boolean {
        val trimmed = url.trim()
        val file = cacheFileFor(trimmed) ?: return false
        val tmp = File(cacheDir, "${file.name}.tmp")
        var ok = true
        if (file.exists() && !file.delete()) ok = false
        if (tmp.exists() && !tmp.delete()) ok = false
        return ok
    }

    private suspend fun downloadWithRetry(url: String): File {
        var attempt = 0
        while (true) {
            try {
                return downloadToCache(url)
            } catch (e: Throwable) {
                // IOExceptions and retryable HTTP errors get another attempt; anything else, such
                // as IllegalArgumentException, is thrown at once.
                val shouldRetry = e is IOException ||
                    (e is GiftDownloadException && e.retryable)
                if (attempt >= MAX_RETRY || !shouldRetry) {
                    if (e is IOException || (e is GiftDownloadException && e.retryable)) {
                        removeCached(url)
                    }
                    throw e
                }
                removeCached(url)
                attempt++
                delay(RETRY_DELAY_MS)
            }
        }
    }

    private fun downloadToCache(url: String): File {
        val file = cacheFileFor(url)
            ?: throw IllegalArgumentException("unsupported gift url=$url")
        // Checked again because the file may have been completed after the caller's own check.
        if (file.exists() && file.length() > 0L) return file

        val tmp = File(cacheDir, "${file.name}.tmp")
        if (tmp.exists()) tmp.delete()
        val request = Request.Builder().url(url).get().build()
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // 408, 429 and 5xx are treated as transient; a 404, for example, fails with
                // retryable false.
                val retryable = response.code == 408 || response.code == 429 || response.code in 500..599
                throw GiftDownloadException("gift download HTTP ${response.code} url=$url", retryable)
            }
            val body = response.body ?: throw GiftDownloadException("gift empty body url=$url", true)
            tmp.outputStream().use { out ->
                body.byteStream().copyTo(out)
            }
            if (!tmp.exists() || tmp.length() <= 0L) {
                tmp.delete()
                throw GiftDownloadException("gift empty download url=$url", true)
            }
            // If the rename fails, the bytes are copied over the target and the .tmp is deleted.
            if (!tmp.renameTo(file)) {
                tmp.copyTo(file, overwrite = true)
                tmp.delete()
            }
        }
        return file
    }

    private fun cacheFileFor(url: String): File? {
        if (url.isBlank() || !url.contains("://")) return null
        val lower = url.lowercase()
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) return null
        // The digest covers the full URL, so URLs that differ only in their query get separate
        // files.
        val md5 = MessageDigest.getInstance("MD5")
            .digest(url.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        val noQuery = url.substringBefore('?').substringBefore('#').lowercase()
        val ext = when {
            noQuery.endsWith(".svga") -> ".svga"
            noQuery.endsWith(".mp4") -> ".mp4"
            else -> ".bin"
        }
        return File(cacheDir, "$md5$ext")
    }

    class GiftDownloadException(message: String, val retryable: Boolean) :
        IllegalStateException(message)
}
