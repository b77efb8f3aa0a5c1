package com.media.blued_app.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// 帖子文件（图片或视频）
@Parcelize
class PostFileItem(
    @SerializedName("url") val url: String?,
    @SerializedName("is_video") val isVideo: Boolean,
    @SerializedName("video_url") val videoUrl: String?,
) : Parcelable

// 帖子
@Parcelize
class PostItem(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("status") val status: Int,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("user") val userInfo: UserInfo?,
    @SerializedName("tags") val tags: List<TagItem>?,
    @SerializedName("files") val files: List<PostFileItem>?,
    @SerializedName("is_single_column") val isSingleColumn: Boolean,
) : Parcelable
