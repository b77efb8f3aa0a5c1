/*
 * Calls the renewal callback with false ahead of expiry; with no callback set, nothing happens.
 */
package com.zb.live.im

internal class ListenerTokenWillExpireAction(
    private val coordinator: ImConnectionCoordinator
) : () -> Unit {
    override fun invoke() {
        coordinator.tokenRenewalCallback?.invoke(false)
    }
}
