/*
 * Handles the SDK reporting a connection: ignored without credentials, while terminal, logging in
 * or initializing, and when already connected. Otherwise the account becomes connected, login
 * retries are cleared and, after a disconnect, the joined room is dropped so the target is joined
 * afresh.
 */
package com.zb.live.im

internal class ListenerConnectedAction(
    private val coordinator: ImConnectionCoordinator
) : () -> Unit {
    override fun invoke() {
        if (coordinator.credentials == null ||
            coordinator.accountState == ImConnectionCoordinator.AccountState.TERMINAL ||
            coordinator.accountState == ImConnectionCoordinator.AccountState.LOGGING_IN ||
            coordinator.accountState == ImConnectionCoordinator.AccountState.INITIALIZING
        ) {
            return
        }
        val wasDisconnected = coordinator.accountState == ImConnectionCoordinator.AccountState.DISCONNECTED
        // A repeated connected event while CONNECTED does nothing; from another allowed state,
        // such as IDLE, the account is promoted.
        if (!wasDisconnected && coordinator.accountState == ImConnectionCoordinator.AccountState.CONNECTED) {
            return
        }
        coordinator.accountState = ImConnectionCoordinator.AccountState.CONNECTED
        coordinator.sdkReconnecting = false
        coordinator.loginAttempts = 0
        coordinator.resetLoginRetry()
        // Only after a disconnect is joinedRoomId cleared and an unlocked target put back to
        // WAITING_FOR_ACCOUNT.
        if (wasDisconnected) {
            coordinator.joinedRoomId = null
            if (!coordinator.isRoomLocked() && coordinator.targetRoomId != null) {
                coordinator.roomState = ImConnectionCoordinator.RoomState.WAITING_FOR_ACCOUNT
            }
        }
        coordinator.notifyState()
        // In the background the join waits until SetForegroundAction requests it.
        if (coordinator.foreground && !coordinator.isRoomLocked()) {
            coordinator.requestJoin()
        }
    }
}
