/*
 * Movie-list card built by Gson from the constructor fields: title, cover, tags, the author in
 * PdUser and related MediaItem entries. isFav is a property over is_favorite, so code and bindings
 * can read and flip the favourite flag by that name.
 */
package com.media.blued_app.entity

import androidx.databinding.BaseObservable
import com.google.gson.annotations.SerializedName

// 影单
class MediaPdItem(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String?,
    @SerializedName("cover") val cover: String?,
    @SerializedName("desc") val desc: String?,
    @SerializedName("click_txt") val clickTxt: String?,
    @SerializedName("tags") val tags: List<String>?,
    @SerializedName("user") val user: PdUser,
    @SerializedName("related") val related: List<MediaItem>?,
    @SerializedName("is_favorite") var is_favorite: Boolean,
) : BaseObservable() {
    var isFav: Boolean
        get() = is_favorite
        set(value) {
            is_favorite = value
        }

    // 影单作者
    class PdUser(
        @SerializedName("avatar") val avatar: String?,
        @SerializedName("name") val name: String?,
    )
}
