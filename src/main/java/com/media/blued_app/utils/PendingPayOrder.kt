/*
 * A Gson-serialised pending-payment record, written to JSON with short keys through
 * SerializedName.
 */
package com.media.blued_app.utils

import com.google.gson.annotations.SerializedName

internal class PendingPayOrder(
    @SerializedName("ts") val timestamp: Long,
    @SerializedName("client_id") val clientId: String,
    @SerializedName("order_no") val orderNo: String,
    @SerializedName("biz_type") val bizType: String,
    @SerializedName("pay_url") val payUrl: String?
) {
    /**
     * No-arg constructor with zero, empty or null defaults.
     */
    constructor() : this(0L, "", "", "", null)
}
