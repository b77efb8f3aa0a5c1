/*
 * Builds the app's OkHttp client and Retrofit instance from settings the caller supplies.
 */
package com.media.common.base.util

import com.blankj.utilcode.util.Utils
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.File
import java.util.concurrent.TimeUnit

object NetWorkUtils {

    fun createOkHttpClient(
        cacheSize: Long,
        timeOut: Long,
        interceptors: List<Interceptor>,
        networkInterceptors: List<Interceptor>
    ): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // An HTTP response cache of cacheSize bytes sits in the application's cache directory
            // under http_cache; the application comes from Utils.getApp().
            cache(Cache(File(Utils.getApp().cacheDir, "http_cache"), cacheSize))
            // One timeOut, in seconds, applies to connecting, reading and writing.
            connectTimeout(timeOut, TimeUnit.SECONDS)
            readTimeout(timeOut, TimeUnit.SECONDS)
            writeTimeout(timeOut, TimeUnit.SECONDS)
            // Application interceptors run once per call and network interceptors once per network
            // request, each in list order.
            interceptors.forEach { addInterceptor(it) }
            networkInterceptors.forEach { addNetworkInterceptor(it) }
        }.build()
    }

    fun createRetrofit(
        baseUrl: String,
        callAdapterFactory: CallAdapter.Factory,
        converterFactory: Converter.Factory,
        client: OkHttpClient
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
    }
}
