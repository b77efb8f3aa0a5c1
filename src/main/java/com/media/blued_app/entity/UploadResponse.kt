/*
 * Upload-service reply as Gson reads it. isSuccess mirrors success, and data holds url and id, or
 * is null when absent.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

/**
 * 上传服务的回复：success/msg，data 带图片或视频的 url，文件上传时带文件 id。
 */
class UploadResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("msg") val msg: String?,
    @SerializedName("data") val data: Data?,
) {
    val isSuccess: Boolean get() = success

    class Data(
        @SerializedName("url") val url: String?,
        @SerializedName("id") val id: String?,
    )
}
