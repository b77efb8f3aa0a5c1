package com.media.blued_app.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// 口令
@Parcelize
class KouLing(
    @SerializedName("code") val code: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("link") val link: String?,
) : Parcelable
