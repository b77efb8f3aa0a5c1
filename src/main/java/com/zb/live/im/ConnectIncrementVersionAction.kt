/*
 * Advances the coordinator's credential version by one, then starts the account with the captured
 * credentials.
 */
package com.zb.live.im

internal class ConnectIncrementVersionAction(
    private val coordinator: ImConnectionCoordinator,
    private val credentials: ImConnectionCoordinator.Credentials
) : () -> Unit {
    override fun invoke() {
        // At Long.MAX_VALUE the version stays put instead of wrapping to a negative value.
        coordinator.credentialVersion = if (coordinator.credentialVersion == Long.MAX_VALUE) {
            Long.MAX_VALUE
        } else {
            coordinator.credentialVersion + 1
        }
        ImConnectionCoordinator.startAccount(coordinator, credentials)
    }
}
