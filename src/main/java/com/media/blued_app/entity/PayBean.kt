package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

/**
 * 下单结果：needPay 为 true 时打开 payUrl 去支付。
 */
class PayBean(
    @SerializedName("need_pay") val needPay: Boolean,
    @SerializedName("order_no") val orderNo: String?,
    @SerializedName("pay_url") val payUrl: String?,
)
