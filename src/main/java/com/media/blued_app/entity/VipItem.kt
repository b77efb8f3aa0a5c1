package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 会员套餐：名称、价格、说明、权益与可用的支付方式
class VipItem(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("price") val price: String?,
    @SerializedName("desc") val desc: String?,
    @SerializedName("rights") val rights: List<Right>?,
    @SerializedName("payments") val payments: List<Payment>?,
)
