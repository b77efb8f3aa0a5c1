/*
 * One page of redeemable goods; the JSON pointsBalance key is read into userPoints alongside the
 * items and paging values.
 */
package com.media.blued_app.entity.sign

import com.google.gson.annotations.SerializedName

data class SignGoodsListData(
    @SerializedName("pointsBalance") val userPoints: Int = 0,
    @SerializedName("items") val items: List<SignGoodsItem>? = null,
    @SerializedName("page") val page: Int = 0,
    @SerializedName("pageSize") val pageSize: Int = 0
)
