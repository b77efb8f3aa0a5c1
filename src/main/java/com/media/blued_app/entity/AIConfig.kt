package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// AI 功能配置
class AIConfig {
    @SerializedName("price")
    var price: String? = null

    @SerializedName("tips")
    var tips: String? = null
}
