/*
 * Handles the SDK initialization result for the current epoch and init operation. Failure reports
 * a CONFIG error and fails login; success registers the listener once under a fresh generation,
 * then marks the account connected and requests a join if the SDK already has the user logged in,
 * or starts a login otherwise.
 */
package com.zb.live.im

internal class StartInitializeResultAction(
    private val epoch: Long,
    private val coordinator: ImConnectionCoordinator,
    private val operation: Long,
    private val code: Int
) : () -> Unit {
    override fun invoke() {
        // A result from an older epoch or a superseded init attempt is ignored.
        if (epoch != coordinator.epoch || operation != coordinator.initOperation) {
            return
        }
        if (code != 0) {
            coordinator.reportError(code, ImConnectionCoordinator.ErrorKind.CONFIG, false)
            coordinator.onLoginFailed(code, true)
            coordinator.logger("initialize failed code=$code")
            return
        }
        // The flag stops a second registration on repeated initialization; DisconnectAction clears
        // it.
        if (!coordinator.listenerRegistered) {
            coordinator.listenerGeneration++
            coordinator.sdk.setListener(CoordinatorListener(coordinator.listenerGeneration, coordinator))
            coordinator.listenerRegistered = true
        }
        val snapshot = coordinator.credentials ?: return
        if (coordinator.sdk.isLoggedIn(snapshot.userId)) {
            coordinator.accountState = ImConnectionCoordinator.AccountState.CONNECTED
            coordinator.resetLoginRetry()
            coordinator.notifyState()
            if (coordinator.foreground && !coordinator.isRoomLocked()) {
                coordinator.requestJoin()
            }
        } else {
            coordinator.accountState = ImConnectionCoordinator.AccountState.DISCONNECTED
            coordinator.startLogin(epoch)
        }
    }
}
