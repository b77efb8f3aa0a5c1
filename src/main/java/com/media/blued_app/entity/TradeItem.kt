/*
 * One wallet top-up tier, with its payment methods and a mutable selected flag.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 钱包充值档位：宝石数、赠送数、售价与支付方式
class TradeItem(
    @SerializedName("id") val id: String?,
    @SerializedName("price_gem") val priceGem: String?,
    @SerializedName("gift_gem_price") val giftGemPrice: String?,
    @SerializedName("discount_price") val discountPrice: String?,
    @SerializedName("payments") val payments: List<Payment>?,
) {
    @JvmField
    var selected: Boolean = false

    /**
     * The check compares text, so null, "" and exactly "0" mean no gift, while "5" means there is
     * one.
     */
    fun hasGift(): Boolean = !giftGemPrice.isNullOrEmpty() && giftGemPrice != "0"
}
