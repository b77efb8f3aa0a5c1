/*
 * Parcelable popup entry. adBean returns data, and the same AdBean type carries the content for
 * all three type values.
 */
package com.media.blued_app.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 首页弹层：type 为 ad / apps / notice，data 为对应的内容。
 */
@Parcelize
class TypeAdBean(
    @SerializedName("type") val type: String?,
    @SerializedName("data") val data: AdBean?,
) : Parcelable {
    val adBean: AdBean? get() = data
}
