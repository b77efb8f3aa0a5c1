package com.media.blued_app.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// 应用信息
@Parcelize
class AppItem(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("download") val download: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("android_url") val androidUrl: String?
) : Parcelable
