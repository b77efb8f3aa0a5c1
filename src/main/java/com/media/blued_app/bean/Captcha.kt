package com.media.blued_app.bean

import com.google.gson.annotations.SerializedName

// 图形验证码：key 随答案提交，image 为 data:image/png;base64 图片
class Captcha(
    @SerializedName("key") val key: String,
    @SerializedName("image") val image: String
)
