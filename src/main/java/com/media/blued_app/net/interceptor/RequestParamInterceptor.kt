/*
 * Copies the outgoing body into an okio Buffer. When the buffer holds any bytes, the request is
 * re-sent with the same method and an encrypted octet-stream body. Requests with no body or an
 * empty one go out unchanged.
 */
package com.media.blued_app.net.interceptor

import com.media.common.base.util.AesSecurity
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

/**
 * 请求体（toRequestMap 的 JSON）整体 AES 加密后以 application/octet-stream 发出；
 * 空请求体（ping）不加密。
 */
class RequestParamInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body ?: return chain.proceed(request)
        val buffer = Buffer()
        // writeTo serialises the body into the buffer so its bytes can be measured and encrypted.
        body.writeTo(buffer)
        if (buffer.size == 0L) return chain.proceed(request)
        val encrypted = AesSecurity.encrypt(buffer.readByteArray())
            .toRequestBody("application/octet-stream".toMediaType())
        // method() keeps the original HTTP method while swapping in the encrypted body, and the
        // URL and headers are carried over from the original request.
        return chain.proceed(request.newBuilder().method(request.method, encrypted).build())
    }
}
