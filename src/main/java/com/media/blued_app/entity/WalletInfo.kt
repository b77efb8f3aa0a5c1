package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// user/wallet：余额、充值档位与说明
class WalletInfo(
    @SerializedName("balance") val balance: Float,
    @SerializedName("tips") val tips: String?,
    @SerializedName("list") val list: List<TradeItem>?,
)
