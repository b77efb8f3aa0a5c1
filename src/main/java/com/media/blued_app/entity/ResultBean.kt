package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 关注、收藏等操作的结果：status 为操作后的状态（已关注 / 已收藏）
class ResultBean(
    @SerializedName("status") val status: Boolean,
) {
    val isFav: Boolean get() = status
    val isFavorite: Boolean get() = status
    val isCollected: Boolean get() = status
}
