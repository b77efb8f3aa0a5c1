/*
 * Holds one ad parsed from JSON by its SerializedName keys, and it can travel between screens as a
 * Parcelable. A type of exactly "image" marks an image ad, whose picture is the content string.
 */
package com.media.blued_app.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 首页广告
 */
@Parcelize
class AdBean(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("link") val link: String?,
    @SerializedName("time") val time: String?,
    @SerializedName("key") val key: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("items") var items: List<AppItem>?
) : Parcelable {
    /**
     * This is a case-sensitive match, so a null type or "Image" gives false.
     */
    val isImage: Boolean get() = type == "image"

    // 图片广告的图片即 content
    val image: String? get() = content
}
