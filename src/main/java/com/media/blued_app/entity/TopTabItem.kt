/*
 * Top tab read by Gson and passed in a Parcel. filters nests further TopTabItem entries for
 * sub-choices. title and categoryId are read-only aliases of name and id.
 */
package com.media.blued_app.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// 顶部标签
@Parcelize
class TopTabItem(
    @SerializedName("code") val code: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("filter") val filter: String?,
    @SerializedName("type") val type: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("is_default") val isDefault: Boolean = false,
    @SerializedName("position") val position: String? = null,
    @SerializedName("time") val time: String? = null,
    @SerializedName("filters") val filters: List<TopTabItem>? = null,
) : Parcelable {
    val title: String? get() = name
    val categoryId: String? get() = id
}
