/*
 * Author-page tab. The three functions return the fields, and title() turns a null title into an
 * empty string for display.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 作者主页的分栏：类型（post_image / movie_normal / movie_douyin / 帖子）、分栏 id、标题
class UpTab(
    @SerializedName("type") val type: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
) {
    fun type(): String? = type
    fun tabId(): String? = id
    fun title(): String = title.orEmpty()
}
