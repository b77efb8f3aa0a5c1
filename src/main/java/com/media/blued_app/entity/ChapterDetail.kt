/*
 * One comic chapter passed as a Parcelable, holding an id, a mutable name, an image and its
 * content list of ComicsImage pages.
 */
package com.media.blued_app.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class ChapterDetail(
    @SerializedName("id") val id: String?,
    @SerializedName("name") var name: String,
    @SerializedName("img") val image: String,
    // 章节内容
    @SerializedName("content") val content: List<ComicsImage>
) : Parcelable
