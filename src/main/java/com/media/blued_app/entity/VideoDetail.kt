package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 视频详情
class VideoDetail {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("cover")
    var cover: String? = null

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("type_id")
    var typeId: String? = null

    @SerializedName("type_name")
    var typeName: String? = null

    @SerializedName("tags")
    var tags: List<TagItem>? = null

    @SerializedName("lines")
    var lines: List<VideoLine>? = null

    // 当前播放线路
    @Transient
    var currentLine: VideoLine? = null

    @SerializedName("chapters")
    var chapterList: List<ChapterDetail>? = null
}
