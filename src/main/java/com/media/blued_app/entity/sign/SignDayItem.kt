/*
 * Pairs a cycle day number with its reward, as listed in SignDetail.days.
 */
package com.media.blued_app.entity.sign

import com.google.gson.annotations.SerializedName

data class SignDayItem(
    @SerializedName("dayNo") val dayNo: Int = 0,
    @SerializedName("reward") val reward: SignReward? = null
)
