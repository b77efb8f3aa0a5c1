/*
 * Builds one Coil image loader and installs it as Coil's app-wide singleton. Image requests that
 * run after initCoil use its decoders, caches and custom OkHttp client. That client passes every
 * image download through DecryptInterceptor, using the given referer and a fixed key. Its calls
 * run on the shared cached thread pool held here.
 */
package com.media.common.base.util

import android.app.Application
import android.os.Build
import android.os.Environment
import coil.Coil
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.VideoFrameDecoder
import coil.request.CachePolicy
import com.media.common.base.interceptor.DecryptInterceptor
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object CoilUtil {

    /**
     * Created on first use. A cached pool reuses idle threads and adds new ones without limit. The
     * cast holds because newCachedThreadPool returns a ThreadPoolExecutor.
     */
    val threadPoolExecutor: ThreadPoolExecutor by lazy {
        Executors.newCachedThreadPool() as ThreadPoolExecutor
    }

    fun initCoil(application: Application, referer: String) {
        File(application.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "coil")
        val imageLoader = ImageLoader.Builder(application).apply {
            components {
                // From API 28 on, the platform ImageDecoder handles animated images. Older
                // versions fall back to Coil's own GIF decoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
                // Lets the loader decode a frame from video files.
                add(VideoFrameDecoder.Factory())
            }
            // Connect, read, write and the whole call are each capped at 15 seconds, and failed
            // connections are retried.
            okHttpClient {
                OkHttpClient.Builder()
                    .addInterceptor(DecryptInterceptor(referer, "YOUR_IMG_KEY_16B"))
                    .dispatcher(Dispatcher(threadPoolExecutor))
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(15L, TimeUnit.SECONDS)
                    .writeTimeout(15L, TimeUnit.SECONDS)
                    .callTimeout(15L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build()
            }
            crossfade(100)
            // Turns off hardware bitmaps, so decoded results are software bitmaps whose pixels can
            // be read.
            allowHardware(false)
            // No default placeholder or error drawable is set, so each request must supply its own
            // if it wants one.
            placeholder(null)
            error(null)
            diskCachePolicy(CachePolicy.ENABLED)
            memoryCachePolicy(CachePolicy.ENABLED)
        }.build()

        Coil.setImageLoader(imageLoader)
    }

}
