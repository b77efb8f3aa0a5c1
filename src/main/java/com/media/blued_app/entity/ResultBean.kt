package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

/**
 * 操作（关注、点赞、收藏……）的结果：status 为操作后的状态。
 * 各页面以 result / data / isFollowed / following 读同一个值。
 */
class ResultBean(
    @SerializedName("status") val status: Boolean = false,
) {
    val result: Boolean get() = status
    val data: Boolean get() = status
    val isFollowed: Boolean get() = status
    val following: Boolean get() = status
}
