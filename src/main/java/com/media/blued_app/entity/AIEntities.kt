package com.media.blued_app.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// AI 对话模型
class AIChatModel {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("model")
    var model: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("icon")
    var icon: String? = null
}

// AI 对话消息：用户的问题与 AI 的回复
class AIMessage {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("question")
    var question: String? = null

    @SerializedName("answer")
    var answer: String? = null

    @SerializedName("created_at")
    var createdAt: String? = null
}

// AI 模板（换脸、换装、表情……）；价格字段 coins / coin / price 为同一金币数
@Parcelize
class AITemplate(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("cover") val cover: String?,
    @SerializedName("coins") val coins: Int,
    @SerializedName("source_images") val sourceImages: String?,
    @SerializedName("video_url") val videoUrl: String?,
) : Parcelable {
    val coin: Int get() = coins
    val price: Int get() = coins
}

// 我的 AI 作品
class AIBean {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("status_text")
    var statusText: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("cover")
    var cover: String? = null

    @SerializedName("created_at")
    var createdAt: String? = null

    @SerializedName("files")
    var files: List<AIFile>? = null
}

// AI 作品的文件（图片或视频）
class AIFile {
    @SerializedName("is_video")
    var isVideo: Boolean = false

    @SerializedName("play_url")
    var playUrl: String = ""

    @SerializedName("img_url")
    var imgUrl: String? = null

    @SerializedName("download_url")
    var downloadUrl: String? = null
}
