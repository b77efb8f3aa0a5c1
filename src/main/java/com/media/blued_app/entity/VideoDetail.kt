/*
 * Detail response shared by videos, comics and novels, filled by Gson through the no-argument
 * constructor. status and verifyType decide whether the viewer must buy, become a VIP or pass a
 * captcha first. lines lists the playback lines, and currentLine tracks the chosen one; Gson skips
 * it because it is @Transient. Most vals at the end are aliases that let screens read id,
 * typeName, typeId or shareText under their own names.
 */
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

    // 播放状态：need_buy 需购买、need_vip 需会员、captcha 需验证，其余可直接播放
    @SerializedName("status")
    var status: String? = null

    @SerializedName("type_id")
    var typeId: String? = null

    @SerializedName("type_name")
    var typeName: String? = null

    @SerializedName("tags")
    var tags: List<TagItem>? = null

    /**
     * Playback lines; hasAnthology depends on how many there are.
     */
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

    val videoId: String? get() = id

    /**
     * Empty string when id is null, for callers that need a non-null key.
     */
    val vid: String get() = id ?: ""

    val coverUrl: String? get() = cover

    @SerializedName("type")
    var videoType: String? = null

    @SerializedName("category_id")
    var categoryId: String? = null

    @SerializedName("category_name")
    var categoryName: String? = null

    @SerializedName("categories")
    var categories: List<TagItem>? = null

    @SerializedName("duration")
    var duration: String? = null

    // 服务器记录的播放进度（秒）
    @SerializedName("play_time")
    var playTime: Long = 0

    @SerializedName("play_count")
    var playCount: String? = null

    @SerializedName("is_free")
    var isFree: Boolean = false

    @SerializedName("pay_text")
    var payText: String? = null

    // 解锁所需金币
    @SerializedName("price")
    var price: String? = null

    // 金币视频（否则为会员视频）
    @SerializedName("is_coin")
    var isCoin: Boolean = false

    /**
     * The inverse of isCoin, so it is false for coin videos.
     */
    val isBlueTag: Boolean get() = !isCoin

    @SerializedName("type_label")
    var typeLabel: String? = null

    @SerializedName("is_unlocked")
    var isUnlocked: Boolean = false

    @SerializedName("ad_list")
    var adList: List<AdBean>? = null

    // 前贴片广告秒数
    @SerializedName("ad_duration")
    var adDuration: String? = null

    @SerializedName("ad_type")
    var adType: String? = null

    @SerializedName("user")
    var user: UserInfo? = null

    val userInfo: UserInfo? get() = user

    val author: UserInfo? get() = user

    /**
     * Reads the author's uid, not user.id, and is null when user is missing.
     */
    val authorId: String? get() = user?.uid

    @SerializedName("is_love")
    var isLiked: Boolean = false

    @SerializedName("is_favorite")
    var isFavorite: Boolean = false

    val collected: Boolean get() = isFavorite

    @SerializedName("like_count")
    var likeCount: String? = null

    @SerializedName("love_text")
    var loveText: String? = null

    @SerializedName("comment_count")
    var commentCount: String? = null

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

    @SerializedName("recommend_list")
    var recommendList: List<MediaItem>? = null

    /**
     * Counts as an anthology only with two or more lines. Null or a single line gives false; 3
     * lines gives true.
     */
    val hasAnthology: Boolean get() = (lines?.size ?: 0) > 1

    /**
     * shareUrl and shareCode both return share_text, so they are always equal.
     */
    val shareUrl: String? get() = shareText
    val shareCode: String? get() = shareText
    /**
     * comicId and reportId both return id.
     */
    val comicId: String? get() = id
    val reportId: String? get() = id
    /**
     * comicsCategory, novelCategory and typeNames all return typeName.
     */
    val comicsCategory: String? get() = typeName
    val novelCategory: String? get() = typeName
    val typeIds: String? get() = typeId
    val typeNames: String? get() = typeName
}
