package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 支付失败原因选项
class PayErrorReasonsBean(
    @SerializedName("list") val list: List<String>?
)
