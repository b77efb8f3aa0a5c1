package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// user/vip：会员套餐与购买说明
class VipInfoBean(
    @SerializedName("tips") val tips: String?,
    @SerializedName("vip_list") val vipList: List<VipItem>,
)
