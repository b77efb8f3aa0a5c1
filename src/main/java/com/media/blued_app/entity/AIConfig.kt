package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// AI 功能配置
class AIConfig {
    @SerializedName("price")
    var price: String = ""

    @SerializedName("tips")
    var tips: String? = null

    // 可选的对话模型
    @SerializedName("models")
    var models: List<AIChatModel> = arrayListOf()
}
