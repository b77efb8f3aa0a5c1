package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 离线缓存登记结果
class DownloadVideoInfo(
    @SerializedName("id") val id: String?,
)
