/*
 * Holds a creator or fan as Gson reads it, plus SortFans, which groups such items under a name.
 * The follow flag is only reached through the bindable isFollowed getter and setFollowed.
 */
package com.media.blued_app.entity

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.google.gson.annotations.SerializedName

// 创作者 / 粉丝
class FansItem : BaseObservable() {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("nickname")
    var name: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("fans_count")
    var fansCount: Int = 0

    /**
     * Private, yet Gson still fills it from is_follow by reflection.
     */
    @SerializedName("is_follow")
    private var follow: Boolean = false

    @get:Bindable
    val isFollowed: Boolean get() = follow

    /**
     * A null argument clears the flag, so setFollowed(null) makes isFollowed false.
     */
    fun setFollowed(followed: Boolean?) {
        follow = followed ?: false
    }
}

// 按组的创作者（演员）
class SortFans {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("items")
    var items: List<FansItem>? = null
}
