package com.media.blued_app.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// 链接按钮
@Parcelize
class ButtonBean(
    @SerializedName("label") val label: String?,
    @SerializedName("link") val link: String?
): Parcelable
