/*
 * On token expiry, unless terminal, stops login, marks the account disconnected with no SDK
 * reconnect expected, clears membership and retries, reports error 108 as TOKEN, and calls the
 * renewal callback with true.
 */
package com.zb.live.im

internal class ListenerTokenExpiredAction(
    private val coordinator: ImConnectionCoordinator
) : () -> Unit {
    override fun invoke() {
        if (coordinator.accountState == ImConnectionCoordinator.AccountState.TERMINAL) {
            return
        }
        coordinator.stopSdkLogin(true)
        coordinator.sdkReconnecting = false
        coordinator.accountState = ImConnectionCoordinator.AccountState.DISCONNECTED
        coordinator.joinedRoomId = null
        coordinator.clearRetries()
        if (!coordinator.isRoomLocked()) {
            coordinator.reportError(108, ImConnectionCoordinator.ErrorKind.TOKEN, true)
        }
        coordinator.notifyState()
        coordinator.tokenRenewalCallback?.invoke(true)
    }
}
