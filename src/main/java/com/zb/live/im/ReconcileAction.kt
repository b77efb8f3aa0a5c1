/*
 * Re-syncs the account with the SDK's own login status. If the SDK reports the user logged in, the
 * account becomes connected, membership is cleared so the target room is joined again, and a join
 * is requested when foregrounded and unlocked. Otherwise a fresh login starts only when
 * disconnected and no SDK reconnect is pending.
 */
package com.zb.live.im

internal class ReconcileAction(
    private val coordinator: ImConnectionCoordinator
) : () -> Unit {
    override fun invoke() {
        val snapshot = coordinator.credentials ?: return
        if (coordinator.accountState == ImConnectionCoordinator.AccountState.TERMINAL) {
            return
        }
        if (coordinator.sdk.isLoggedIn(snapshot.userId)) {
            coordinator.sdkReconnecting = false
            coordinator.accountState = ImConnectionCoordinator.AccountState.CONNECTED
            coordinator.joinedRoomId = null
            if (!coordinator.isRoomLocked() && coordinator.targetRoomId != null) {
                coordinator.roomState = ImConnectionCoordinator.RoomState.WAITING_FOR_ACCOUNT
            }
            coordinator.resetLoginRetry()
            coordinator.notifyState()
            if (coordinator.foreground && !coordinator.isRoomLocked()) {
                coordinator.requestJoin()
            }
        } else if (!coordinator.sdkReconnecting && coordinator.accountState == ImConnectionCoordinator.AccountState.DISCONNECTED) {
            coordinator.startLogin(coordinator.epoch)
        }
    }
}
