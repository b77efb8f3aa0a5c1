/*
 * Every getter returns status unchanged, so true means the target state now holds, whichever name
 * a page reads.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 关注、收藏、点赞等操作的结果：status 为操作后的状态（已关注 / 已收藏 / 已点赞）；各页面以不同的名字读它
class ResultBean(
    @SerializedName("status") val status: Boolean,
) {
    val isFav: Boolean get() = status
    val isFavorite: Boolean get() = status
    val isCollected: Boolean get() = status
    val result: Boolean get() = status
    val data: Boolean get() = status
    val isFollowed: Boolean get() = status
    val following: Boolean get() = status
}
