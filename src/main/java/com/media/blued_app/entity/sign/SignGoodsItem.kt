/*
 * Gson model of one goods entry redeemable with sign-in points, carrying both an integer goods_id
 * and a separate string id. canExchange needs available true and stock above zero, so an item with
 * available true but stock 0 or below still gives false.
 */
package com.media.blued_app.entity.sign

import com.google.gson.annotations.SerializedName

data class SignGoodsItem(
    @SerializedName("goods_id") val goodsId: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("goods_type") val goodsType: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("points_price") val pointsPrice: Int = 0,
    @SerializedName("original_value_cent") val originalValueCent: Int = 0,
    @SerializedName("gold_amount") val goldAmount: Int = 0,
    @SerializedName("vip_type") val vipType: Int = 0,
    @SerializedName("vip_days") val vipDays: Int = 0,
    @SerializedName("id") val id: String? = null,
    @SerializedName("stock") val stock: Int = 0,
    @SerializedName("available") val isAvailable: Boolean = false
) {
    // 可兑换：上架且有库存（积分是否足够由页面判断）
    val canExchange: Boolean
        get() = isAvailable && stock > 0
}
