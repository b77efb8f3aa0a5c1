package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

/**
 * 操作结果（收藏、关注、购买……）：status 为操作后的状态，例如收藏后为 true。
 */
class ResultBean {
    @SerializedName("status")
    var status: Boolean = false

    @SerializedName("msg")
    var msg: String? = null

    val isCollected: Boolean get() = status
    val isFavorite: Boolean get() = status
    val isFav: Boolean get() = status
}
