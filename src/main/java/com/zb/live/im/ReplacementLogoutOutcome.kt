package com.zb.live.im

/** Result of a replacement logout: whether it succeeded, the SDK code, and whether a user is still logged in. */
data class ReplacementLogoutOutcome(
    val success: Boolean,
    val logoutCode: Int,
    val stillLoggedIn: Boolean,
) {
    val completed: Boolean get() = success
}
