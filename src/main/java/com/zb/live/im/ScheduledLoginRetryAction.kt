/*
 * Fires a delayed login retry if its generation is current and the epoch is unchanged, credentials
 * exist, the account is disconnected and the SDK is not reconnecting itself.
 */
package com.zb.live.im

internal class ScheduledLoginRetryAction(
    private val generation: Long,
    private val coordinator: ImConnectionCoordinator,
    private val epoch: Long
) : () -> Unit {
    override fun invoke() {
        if (generation != coordinator.loginRetryGeneration) {
            return
        }
        coordinator.loginRetryScheduled = false
        if (!coordinator.disposed &&
            epoch == coordinator.epoch &&
            coordinator.credentials != null &&
            coordinator.accountState == ImConnectionCoordinator.AccountState.DISCONNECTED &&
            !coordinator.sdkReconnecting
        ) {
            coordinator.startLogin(epoch)
        }
    }
}
