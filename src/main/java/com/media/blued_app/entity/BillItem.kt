package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 账单：说明、金额变动、时间
class BillItem(
    @SerializedName("title") val title: String?,
    @SerializedName("amount") val amount: String?,
    @SerializedName("time") val time: String?,
)
