package com.media.blued_app.ext

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 请求参数转成 JSON 请求体，null 值的键不发送；加密由 RequestParamInterceptor 完成。
 */
fun toRequestMap(params: Map<String, Any?>): RequestBody =
    Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaType())
