/*
 * Parcelable login credential. value is its only mutable field, and setChannel and
 * setConfirmedChannel both overwrite it.
 */
package com.media.blued_app.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 登录凭证，随 system/info 与登录接口下发。value 为渠道值，channelName 为渠道名。
 */
@Parcelize
class Token(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("uid") val uid: String?,
    @SerializedName("value") var value: String?,
    @SerializedName("channel_name") val channelName: String?,
    // 过期时间（秒级时间戳），0 表示不过期
    @SerializedName("expired_at") val expiredAt: Long,
) : Parcelable {

    fun getTokenValue(): String? = value

    // 归因锁定后以确认的渠道为准
    fun setChannel(channel: String?) {
        value = channel
    }

    fun setConfirmedChannel(channel: String?) = setChannel(channel)

    /**
     * expiredAt is in seconds, so it is scaled to milliseconds before the comparison. A value of 0
     * or less never expires. expiredAt 100 means 100000 ms after the epoch, which is already past,
     * so the result is true.
     */
    fun isExpired(): Boolean = expiredAt > 0 && expiredAt * 1000 <= System.currentTimeMillis()
}
