package com.media.blued_app.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// 漫画图片
@Parcelize
class ComicsImage(
    @SerializedName("url") val url: String?
) : Parcelable
