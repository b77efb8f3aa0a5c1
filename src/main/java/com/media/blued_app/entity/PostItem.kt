package com.media.blued_app.entity

import android.os.Parcelable
import androidx.databinding.BaseObservable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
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
    @SerializedName("tags") val tags: List<String>?,
    @SerializedName("files") val files: List<PostFileItem>?,
    @SerializedName("is_single_column") val isSingleColumn: Boolean,
    @SerializedName("type") val type: String? = null,
    @SerializedName("button") val button: ButtonBean? = null,
    @SerializedName("file_text") val fileText: String? = null,
    @SerializedName("is_essence") val isEssence: Boolean = false,
    @SerializedName("is_top") val isTop: Boolean = false,
    @SerializedName("is_unlocked") val isUnlocked: Boolean = false,
    @SerializedName("pay_type") val payType: String? = null,
    @SerializedName("price") val price: Int = 0,
    @SerializedName("share_code") val shareCode: String? = null,
    @SerializedName("love") var love: Int = 0,
    @SerializedName("is_love") var isLove: Boolean = false,
    @SerializedName("comment_count") val commentCount: Int = 0,
    @SerializedName("rich_contents") val richContents: List<RichContent> = arrayListOf(),
) : BaseObservable(), Parcelable {
    // 列表里的 id 即帖子 id
    val postId: String? get() = id

    // 行内是否显示发帖人
    @IgnoredOnParcel
    var showUserInfo: Boolean = true
}

// 图文帖子的一段内容（图片或文字）
@Parcelize
class RichContent(
    @SerializedName("is_image") val isImage: Boolean,
    @SerializedName("url") val url: String?,
    @SerializedName("text") val text: String?,
) : Parcelable

// 详情页以 PostFile 称呼帖子文件
typealias PostFile = PostFileItem
