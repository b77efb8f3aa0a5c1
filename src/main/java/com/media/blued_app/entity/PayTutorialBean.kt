package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 支付教程：视频地址
class PayTutorialBean(
    @SerializedName("url") val url: String = ""
)
