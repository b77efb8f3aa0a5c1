/*
 * Completes a renewal with code -2 on timeout, but only for the current epoch and renew operation
 * while a renewal is still in flight.
 */
package com.zb.live.im

internal class StartRenewTimeoutAction(
    private val epoch: Long,
    private val coordinator: ImConnectionCoordinator,
    private val operation: Long,
    private val token: String
) : () -> Unit {
    override fun invoke() {
        if (epoch != coordinator.epoch || operation != coordinator.renewOperation || !coordinator.renewInFlight) {
            return
        }
        ImConnectionCoordinator.completeRenew(coordinator, epoch, operation, token, -2)
    }
}
