package com.media.straw.berry.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// 公告
@Parcelize
class NoticeBean(
    @SerializedName("title") val title: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("link") val link: String?,
) : Parcelable
