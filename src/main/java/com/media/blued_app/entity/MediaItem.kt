/*
 * Gson model for one feed entry. The short-video pager reads getFragmentType to choose a page: an
 * ad page for type "ad", and a player page for every other type, including a null type. Gson skips
 * fields marked @Transient, so videoDetail and showDetail only hold state that the app sets.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName
import com.smart.adapter.interf.SmartFragmentTypeExEntity

// 视频条目
class MediaItem(
    // The default gives Gson a no-argument constructor, so the fields' written defaults (showDetail) apply.
    @SerializedName("id") val id: String = ""
) : SmartFragmentTypeExEntity() {
    @SerializedName("type")
    var type: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("cover")
    var cover: String? = null

    /**
     * openVideoList keeps only the entries that have this set to true when it builds the pager
     * list.
     */
    @SerializedName("is_short")
    var isShortVideo: Boolean = false

    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("video_type")
    var videoType: String? = null

    @SerializedName("is_comics")
    var isComics: Boolean = false

    @SerializedName("user")
    var user: UserInfo? = null

    // 条目类别（"ad" 广告、"comics" 漫画，其余为视频）
    val itemType: String? get() = type

    val isShort: Boolean get() = isShortVideo

    @SerializedName("tags")
    var tags: List<TagItem>? = null

    // 广告条目的跳转链接
    @SerializedName("link")
    var link: String? = null

    // 已加载的详情（短视频页）
    @Transient
    var videoDetail: VideoDetail? = null

    @SerializedName("content")
    var content: String? = null

    val coverUrl: String? get() = cover

    /**
     * This is never null here, because id defaults to an empty string.
     */
    val videoId: String? get() = id

    @SerializedName("play_url")
    var playUrl: String? = null

    // 短视频页是否展开详情
    @Transient
    var showDetail: Boolean = true

    // TiktokFragment registers AdFragment for 0 and TiktokPlayerFragment for 1
    override fun getFragmentType(): Int = if (type == "ad") 0 else 1
}
