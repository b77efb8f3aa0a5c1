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

    // 漫画/小说的章节
    @SerializedName("chapters")
    var chapters: List<ChapterItem>? = null

    // 漫画/小说：当前阅读的章节
    @SerializedName("chapter_id")
    var chapterId: String? = null

    // "captcha"：需先通过图形验证
    @SerializedName("verify_type")
    var verifyType: String? = null

    // 小说："audio" 有声，其他为文字
    @SerializedName("media_type")
    var mediaType: String? = null

    @SerializedName("is_favorite")
    var isFavorite: Boolean = false

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("popularity")
    var popularity: Int = 0

    @SerializedName("favorite_count")
    var favoriteCount: Int = 0

    @SerializedName("description")
    var description: String? = null

    @SerializedName("vip_message")
    var vipMessage: String? = null

    @SerializedName("parent_id")
    var parentId: String? = null

    @SerializedName("share_text")
    var shareText: String? = null

    val shareUrl: String? get() = shareText
    val shareCode: String? get() = shareText
    val comicId: String? get() = id
    val reportId: String? get() = id
    val comicsCategory: String? get() = typeName
    val novelCategory: String? get() = typeName
    val categoryId: String? get() = typeId
    val categoryName: String? get() = typeName
    val typeIds: String? get() = typeId
    val typeNames: String? get() = typeName
}
