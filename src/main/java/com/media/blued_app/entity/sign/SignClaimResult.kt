/*
 * Gson model of one sign-in claim result, also nested in SignDetail as todayResult, carrying the
 * day number reached, its SignReward and a points balance.
 */
package com.media.blued_app.entity.sign

import com.google.gson.annotations.SerializedName

data class SignClaimResult(
    @SerializedName("recordId") val recordId: String? = null,
    @SerializedName("activityId") val activityId: String? = null,
    @SerializedName("activityVersion") val activityVersion: String? = null,
    @SerializedName("bizDate") val bizDate: String? = null,
    @SerializedName("dayNo") val dayNo: Int = 0,
    @SerializedName("reward") val reward: SignReward? = null,
    @SerializedName("pointsBalance") val pointsBalance: Int = 0,
    @SerializedName("signedAt") val signedAt: Long = 0L
)
