/*
 * Acts after the call has proceeded. A body whose media subtype is octet-stream is read whole,
 * decrypted with the same key AesResponseBodyConverter uses, and rebuilt as a UTF-8 JSON body. Any
 * other body, or no body at all, passes through untouched.
 */
package com.media.blued_app.net.interceptor

import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.util.AesSecurity
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * 服务端以 application/octet-stream 返回密文，这里解密成明文 JSON 交给后续解析；
 * 其他类型的响应原样返回。
 */
class DecryptResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body ?: return response
        if (body.contentType()?.subtype != "octet-stream") return response
        // bytes() reads the original body to its end, so the response has to be rebuilt with a new
        // body rather than returned.
        val plain = AesSecurity.decrypt(AesResponseBodyConverter.AES_KEY, body.bytes())
        // Content-Length described the ciphertext, and the plaintext length may differ, so the
        // header is dropped.
        return response.newBuilder()
            .removeHeader("Content-Length")
            .body(plain.toResponseBody("application/json; charset=utf-8".toMediaType()))
            .build()
    }
}
