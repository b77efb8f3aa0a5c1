/*
 * Keeps decoded cover bitmaps in an in-memory LRU cache keyed by URL and downloads missing ones.
 * loadBitmap checks the cache, takes a per-URL lock, checks again, then downloads, decodes and
 * stores the result. prefetch runs loadBitmap calls on the IO dispatcher, at most two downloads at
 * a time.
 */
package com.zb.live.sdk.feed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import com.zb.live.core.log.LiveLog
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

object CoverImageCache {

    /**
     * Capacity is in kilobytes: a sixteenth of the max heap, with a floor of 12. A 256 MB heap
     * gives 16384 KB.
     */
    private val memoryCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(
        maxOf(12, (Runtime.getRuntime().maxMemory() / 1024 / 16).toInt())
    ) {
        // Measures each entry in kilobytes to match the capacity's unit.
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    // Per-URL lock objects so that concurrent requests for the same URL download it only once.
    private val pendingLoads = ConcurrentHashMap<String, Any>()
    private val downloadLimiter = Semaphore(2)

    fun getCachedBitmap(url: String): Bitmap? {
        if (url.isBlank()) return null
        return memoryCache.get(url)
    }

    fun loadBitmap(url: String): Bitmap? {
        if (url.isBlank()) return null
        getCachedBitmap(url)?.let { return it }

        val lock = pendingLoads.getOrPut(url) { Any() }
        synchronized(lock) {
            // A thread that waited on the lock reuses the bitmap the previous holder stored. On a
            // download or decode error, the error is logged, null is returned and the lock entry
            // is removed.
            getCachedBitmap(url)?.let { return it }
            return runCatching {
                downloadBitmap(url)
            }.onFailure { error ->
                LiveLog.i("CoverCache", "decode failed url=$url msg=${error.message}", null)
            }.getOrNull()
                ?.also { bitmap ->
                    if (url.isNotBlank()) {
                        memoryCache.put(url, bitmap)
                    }
                }
                .also { pendingLoads.remove(url) }
        }
    }

    private fun downloadBitmap(url: String): Bitmap? {
        // Five-second connect and read timeouts bound each blocking download.
        val connection = (URL(url).openConnection()).apply {
            connectTimeout = 5_000
            readTimeout = 5_000
            useCaches = true
        }
        return try {
            connection.getInputStream().use { stream ->
                BitmapFactory.decodeStream(stream)
            }
        } finally {
            (connection as? HttpURLConnection)?.disconnect()
        }
    }

    /**
     * Skips blank or cached URLs and drops duplicates, so each URL gets at most one job.
     */
    suspend fun prefetch(urls: List<String>) = coroutineScope {
        urls.asSequence()
            .filter { it.isNotBlank() && getCachedBitmap(it) == null }
            .distinct()
            .map { url ->
                async(Dispatchers.IO) {
                    downloadLimiter.withPermit {
                        // Lets a queued job quit once the scope is cancelled, before it starts a
                        // blocking download.
                        ensureActive()
                        loadBitmap(url)
                    }
                }
            }
            .toList()
            .awaitAll()
    }
}
