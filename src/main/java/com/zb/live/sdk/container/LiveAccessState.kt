/*
 * Holds a room's access and free-viewing state; the defaults describe an allowed, not entitled,
 * free room with a default offer.
 */
package com.zb.live.sdk.container

data class LiveAccessState(
    val accessMode: String = "free",
    val allowed: Boolean = true,
    val finalAllowed: Boolean = true,
    val entitled: Boolean = false,
    val permanent: Boolean = false,
    val entitlementExpireAt: Long = 0L,
    val ticketExempt: Boolean = false,
    val dailyFreeSec: Int = 0,
    val usedSec: Int = 0,
    val remainingSec: Int = 0,
    val reason: String = "free_app",
    val nextAction: String = "none",
    val offer: LiveAccessOffer = LiveAccessOffer(),
) {
    /**
     * The empty companion lets other code declare extension members on LiveAccessState.Companion.
     */
    companion object
}
