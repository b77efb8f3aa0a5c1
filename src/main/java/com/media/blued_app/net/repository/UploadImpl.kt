/*
 * Uses its own OkHttpClient with no interceptors, so upload bodies and replies are sent and read
 * as they are. Each public method builds a URL with query parameters and wraps one blocking call
 * in a cold flow that runs on Dispatchers.IO. execute is the shared step: it runs the call, throws
 * on a non-2xx status and parses the body with Configs.gson.
 */
package com.media.blued_app.net.repository

import com.media.blued_app.entity.UploadResponse
import com.media.common.base.Configs
import com.media.common.base.net.ApiException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 上传服务（地址来自 system/info）：文件作为请求体 POST，参数在查询串里，token 放在请求头；
 * 回复是明文 JSON 的 UploadResponse。
 */
open class UploadImpl {

    /**
     * Built on first use and shared by all three calls. The write timeout is the longest because
     * file bodies are streamed up while the request is being written.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    fun uploadImage(
        url: String,
        token: String,
        name: String,
        small: String,
        compress: String,
        body: RequestBody
    ): Flow<UploadResponse> = flow {
        val target = url.toHttpUrl().newBuilder()
            .addQueryParameter("name", name)
            .addQueryParameter("small", small)
            .addQueryParameter("compress", compress)
            .build()
        // Each of these flows emits exactly one UploadResponse and then completes, and nothing is
        // sent until the flow is collected.
        emit(execute(Request.Builder().url(target).header("token", token).post(body).build()))
    }.flowOn(Dispatchers.IO)

    fun uploadFile(url: String, token: String, name: String, body: RequestBody): Flow<UploadResponse> = flow {
        val target = url.toHttpUrl().newBuilder().addQueryParameter("name", name).build()
        emit(execute(Request.Builder().url(target).header("token", token).post(body).build()))
    }.flowOn(Dispatchers.IO)

    fun queryVideoStatus(url: String, fileId: String?): Flow<UploadResponse> = flow {
        // A null fileId becomes an empty id parameter rather than being left out.
        val target = url.toHttpUrl().newBuilder().addQueryParameter("id", fileId.orEmpty()).build()
        emit(execute(Request.Builder().url(target).get().build()))
    }.flowOn(Dispatchers.IO)

    /**
     * use closes the response on every path. A non-2xx status throws ApiException with the HTTP
     * code and reason phrase, which FileUpload's catch turns into an Error.
     */
    private fun execute(request: Request): UploadResponse =
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw ApiException(response.code, response.message)
            Configs.gson.fromJson(response.body!!.string(), UploadResponse::class.java)
        }
}
