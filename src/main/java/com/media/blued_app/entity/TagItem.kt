/*
 * Tag model shared by Gson and Parcelize. Only the constructor fields go into a Parcel, so
 * selected comes back false and postCount and viewCount come back null after unparcelling. name
 * mirrors tagName.
 */
package com.media.blued_app.entity

import android.os.Parcelable
import androidx.databinding.BaseObservable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

// 标签（所属分类 type + 标签 tag）
@Parcelize
class TagItem(
    @SerializedName("tag_id") val tagId: String?,
    @SerializedName("tag_name") val tagName: String?,
    @SerializedName("type_id") val typeId: String?,
    @SerializedName("type_name") val typeName: String?,
    @SerializedName("img") val img: String? = null,
) : BaseObservable(), Parcelable {
    val name: String? get() = tagName

    /**
     * JvmField exposes selected as a plain field to Java and binding code.
     */
    @IgnoredOnParcel
    @JvmField
    var selected: Boolean = false

    @IgnoredOnParcel @SerializedName("post_count") val postCount: String? = null
    @IgnoredOnParcel @SerializedName("view_count") val viewCount: String? = null
}
