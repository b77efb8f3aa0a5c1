/*
 * Adds the configured Referer to each request when it isn't blank. Failed responses and bodyless
 * ones pass through untouched. Otherwise the whole body is read into memory and run through
 * AesSecurity.decrypt with the key. A new body with the same content type then replaces it, since
 * a response body can be read only once.
 */
package com.media.common.base.interceptor

import com.media.common.base.util.AesSecurity
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * 图片解密：请求带上 CDN 要求的 Referer，成功的响应体按 key 做 AES 解密后交给图片加载器。
 * 解不开的内容（未加密的图片）原样返回。
 */
class DecryptInterceptor(private val referer: String, private val key: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {
            if (referer.isNotBlank()) header("Referer", referer)
        }.build()
        val response = chain.proceed(request)
        val body = response.body
        if (!response.isSuccessful || body == null) return response
        val bytes = body.bytes()
        val decrypted = AesSecurity.decrypt(key, bytes)
        val content = if (decrypted.isNotEmpty()) decrypted else bytes
        return response.newBuilder()
            .body(content.toResponseBody(body.contentType()))
            .build()
    }
}
