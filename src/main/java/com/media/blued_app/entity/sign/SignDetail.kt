/*
 * Gson model of the sign-in state: activity flags, cycle position, today's status, points balance,
 * per-day rewards and today's claim result.
 */
package com.media.blued_app.entity.sign

import com.google.gson.annotations.SerializedName

data class SignDetail(
    @SerializedName("enabled") val isEnabled: Boolean = false,
    @SerializedName("eligible") val isEligible: Boolean = false,
    @SerializedName("showPopup") val showPopup: Boolean = false,
    @SerializedName("activityId") val activityId: String? = null,
    @SerializedName("activityVersion") val activityVersion: String? = null,
    @SerializedName("cycleDays") val cycleDays: Int = 0,
    @SerializedName("currentDay") val currentDay: Int = 0,
    @SerializedName("signedToday") val isSignedToday: Boolean = false,
    @SerializedName("pointsBalance") val pointsBalance: Int = 0,
    @SerializedName("days") val days: List<SignDayItem>? = null,
    @SerializedName("todayResult") val todayResult: SignClaimResult? = null
) {
    /**
     * True only when enabled, eligible and showPopup are all set, so any one false flag makes it
     * false.
     */
    val isClaimable: Boolean
        get() = isEnabled && isEligible && showPopup

    fun withPointsBalance(balance: Int): SignDetail {
        return copy(pointsBalance = balance)
    }

    companion object {
        @JvmStatic
        fun withPointsBalance(detail: SignDetail, balance: Int): SignDetail = detail.withPointsBalance(balance)
    }
}
