/*
 * Reads GlobalData.storedToken2 on every request, so a token saved or cleared later applies to the
 * next call without rebuilding the client.
 */
package com.media.blued_app.net.interceptor

import com.media.blued_app.GlobalData
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 已保存 token 时带上 Authorization: Bearer，服务端据此识别会话；没有 token 时原样发出。
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val accessToken = GlobalData.storedToken2?.accessToken
        if (!accessToken.isNullOrEmpty()) {
            // header() replaces any Authorization header already on the request rather than adding
            // a second one.
            builder.header("Authorization", "Bearer $accessToken")
        }
        return chain.proceed(builder.build())
    }
}
