package com.media.blued_app.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 第三方数据统计的域名与应用 ID
 */
@Parcelize
class AnalyticsSdkAppId(
    @SerializedName("domain") val domain: String,
    @SerializedName("appid") val appid: String
) : Parcelable
