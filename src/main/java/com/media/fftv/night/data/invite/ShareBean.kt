package com.media.fftv.night.data.invite

import com.google.gson.annotations.SerializedName

// 邀请记录：被邀请的用户与时间
class ShareBean(
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("created_at") val createdAt: String?,
)
