package com.media.blued_app.ui.mine

import com.google.gson.annotations.SerializedName

/**
 * 整个应答信封：code 为 0 表示成功，message 为服务端提示，data 为找回的账号。
 */
class BaseOut<T>(
    @SerializedName("code") val code: Int,
    @SerializedName("msg") val message: String?,
    @SerializedName("data") val data: UserMainPageData?,
)

// 凭证找回的账号：用户与其登录凭证
class UserMainPageData(
    @SerializedName("uid") val uid: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("token") val token: String?,
)
