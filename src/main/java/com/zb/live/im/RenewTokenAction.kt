/*
 * Stores a new token in the credentials and acts by account state: a terminated account logs in
 * again only if the token differs, a renewal in flight queues the token as pending, and otherwise
 * a new renewal starts. Blank tokens and missing credentials are ignored.
 */
package com.zb.live.im

internal class RenewTokenAction(
    private val coordinator: ImConnectionCoordinator,
    private val token: String
) : () -> Unit {

    override fun invoke() {
        val snapshot = coordinator.credentials
        if (snapshot != null && token.isNotBlank()) {
            val changed = token != snapshot.token
            coordinator.credentials = ImConnectionCoordinator.Credentials(
                snapshot.appKey,
                snapshot.userId,
                token
            )
            if (coordinator.accountState == ImConnectionCoordinator.AccountState.TERMINAL) {
                // Only a different token can revive a terminated session.
                if (!changed) {
                    return
                }
                coordinator.stopSdkLogin(false)
                coordinator.resetLoginRetry()
                coordinator.accountState = ImConnectionCoordinator.AccountState.DISCONNECTED
                coordinator.sdkReconnecting = false
                coordinator.loginWithAppKey(coordinator.epoch, snapshot.appKey)
            } else if (coordinator.renewInFlight) {
                // Only the latest pending token is kept; a later call overwrites an earlier one.
                coordinator.pendingRenewToken = token
            } else {
                coordinator.renewAttempts = 0
                // The bump makes any scheduled renew retry for an older token do nothing.
                coordinator.renewGeneration++
                coordinator.startRenew(coordinator.epoch, token)
            }
        }
    }
}
