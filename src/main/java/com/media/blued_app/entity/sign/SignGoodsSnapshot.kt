/*
 * Holds one goods record that Gson reads from snake_case JSON keys. Every field has a default, so
 * a key missing from the JSON leaves 0 or null. The id, type, gold and VIP fields are private.
 */
package com.media.blued_app.entity.sign

import com.google.gson.annotations.SerializedName

data class SignGoodsSnapshot(
    @SerializedName("goods_id") private val goodsId: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("goods_type") private val goodsType: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("points_price") val pointsPrice: Int = 0,
    @SerializedName("original_value_cent") val originalValueCent: Int = 0,
    @SerializedName("gold_amount") private val goldAmount: Int = 0,
    @SerializedName("vip_type") private val vipType: Int = 0,
    @SerializedName("vip_days") private val vipDays: Int = 0
)
