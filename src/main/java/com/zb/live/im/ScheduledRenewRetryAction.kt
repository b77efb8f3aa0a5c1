/*
 * Restarts a token renewal after a delay only if its generation and epoch still match, the account
 * is not terminal, the token is still current and no renewal is running.
 */
package com.zb.live.im

internal class ScheduledRenewRetryAction(
    private val coordinator: ImConnectionCoordinator,
    private val generation: Long,
    private val epoch: Long,
    private val token: String
) : () -> Unit {
    override fun invoke() {
        if (coordinator.disposed ||
            generation != coordinator.renewGeneration ||
            epoch != coordinator.epoch ||
            coordinator.accountState == ImConnectionCoordinator.AccountState.TERMINAL ||
            coordinator.credentials?.token != token ||
            coordinator.renewInFlight
        ) {
            return
        }
        coordinator.startRenew(epoch, token)
    }
}
