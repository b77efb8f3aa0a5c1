/*
 * Sorts an SDK disconnect by error code into three outcomes. Codes 104 and 108 are a token
 * problem: login stops, no SDK reconnect is expected, a TOKEN error is reported and the renewal
 * callback is called with true. Codes in loginFailureCodes go to onLoginFailed; any other code is
 * transient, so the account is marked disconnected with sdkReconnecting set, leaving reconnection
 * to the SDK.
 */
package com.zb.live.im

internal class ListenerDisconnectedAction(
    private val coordinator: ImConnectionCoordinator,
    private val errorCode: Int
) : () -> Unit {
    override fun invoke() {
        if (coordinator.credentials == null || coordinator.accountState == ImConnectionCoordinator.AccountState.TERMINAL) {
            return
        }
        if (errorCode == 104 || errorCode == 108) {
            coordinator.stopSdkLogin(true)
            coordinator.sdkReconnecting = false
            coordinator.accountState = ImConnectionCoordinator.AccountState.DISCONNECTED
            coordinator.joinedRoomId = null
            coordinator.clearRetries()
            if (!coordinator.isRoomLocked()) {
                coordinator.reportError(errorCode, ImConnectionCoordinator.ErrorKind.TOKEN, true)
            }
            coordinator.notifyState()
            coordinator.tokenRenewalCallback?.invoke(true)
            return
        }
        if (errorCode in ImConnectionCoordinator.loginFailureCodes) {
            coordinator.onLoginFailed(errorCode, false)
            return
        }
        coordinator.stopSdkLogin(true)
        // While this is set, ReconcileAction and ScheduledLoginRetryAction do not start their own
        // login.
        coordinator.sdkReconnecting = true
        coordinator.accountState = ImConnectionCoordinator.AccountState.DISCONNECTED
        coordinator.joinedRoomId = null
        coordinator.clearRetries()
        if (!coordinator.isRoomLocked()) {
            coordinator.reportError(errorCode, ImConnectionCoordinator.ErrorKind.TRANSIENT, true)
        }
        coordinator.notifyState()
    }
}
