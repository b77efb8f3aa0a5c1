/*
 * Holds one reward record as Gson reads it. Its VIP keys are camelCase, unlike the snake_case keys
 * in SignGoodsSnapshot, and vipType stays private.
 */
package com.media.blued_app.entity.sign

import com.google.gson.annotations.SerializedName

data class SignReward(
    @SerializedName("type") val type: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("amount") val amount: Int = 0,
    @SerializedName("vipType") private val vipType: Int = 0,
    @SerializedName("vipDays") val vipDays: Int = 0,
    @SerializedName("icon") val icon: String? = null
)
