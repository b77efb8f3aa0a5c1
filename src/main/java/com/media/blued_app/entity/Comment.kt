/*
 * Holds one comment as Gson reads it by its serialized names, and keys the response leaves out
 * keep their defaults.
 */
package com.media.blued_app.entity

import androidx.databinding.BaseObservable
import com.google.gson.annotations.SerializedName

// 评论
class Comment : BaseObservable() {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("created_at")
    var createdAt: String? = null

    /**
     * The count is kept apart from isLove, which says whether the current user is among those
     * counted.
     */
    @SerializedName("love")
    var love: Int = 0

    @SerializedName("is_love")
    var isLove: Boolean = false
}
