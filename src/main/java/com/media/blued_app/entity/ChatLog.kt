package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 客服会话的一条消息：is_self 为用户发出，否则为客服
class ChatLog(
    @SerializedName("content") val content: String?,
    @SerializedName("is_self") val isSelf: Boolean,
    @SerializedName("time") val time: String?,
)
