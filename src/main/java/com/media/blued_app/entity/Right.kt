/*
 * img ignores name and always returns the same ic_vip_right drawable.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName
import com.media.blued_app.R

// 会员权益：名称和图标（本地图）
class Right(
    @SerializedName("name") val name: String?,
) {
    val img: Int get() = R.drawable.ic_vip_right
}
