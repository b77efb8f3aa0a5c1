/*
 * Describes a priced access offer; every field has a default, so LiveAccessOffer() always
 * constructs.
 */
package com.zb.live.sdk.container

data class LiveAccessOffer(
    val priceMinor: Long = 0L,
    val currency: String = "CNY",
    val durationDays: Int = 0,
    val durationText: String = "",
)
