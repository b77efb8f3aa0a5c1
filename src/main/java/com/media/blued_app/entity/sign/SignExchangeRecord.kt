/*
 * Gson model of one points exchange record, with the goods id, a SignGoodsSnapshot of the goods,
 * the points spent, an integer status, and creation and completion times that default to 0.
 */
package com.media.blued_app.entity.sign

import com.google.gson.annotations.SerializedName

data class SignExchangeRecord(
    @SerializedName("recordId") val recordId: String? = null,
    @SerializedName("requestNo") val requestNo: String? = null,
    @SerializedName("businessNo") val businessNo: String? = null,
    @SerializedName("goodsId") val goodsId: String? = null,
    @SerializedName("goods") val goods: SignGoodsSnapshot? = null,
    @SerializedName("pointsSpent") val pointsSpent: Int = 0,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("createdAt") val createdAt: Long = 0L,
    @SerializedName("completedAt") val completedAt: Long = 0L
)
