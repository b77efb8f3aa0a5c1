package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 首页视频区块
class MediaList {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("style")
    var style: String? = null

    @SerializedName("params")
    var params: String? = null

    @SerializedName("page")
    var page: Int = 1

    @SerializedName("items")
    var items: List<MediaItem>? = null
}
