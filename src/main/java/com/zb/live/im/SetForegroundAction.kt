/*
 * Records a foreground change; on entering the foreground it resyncs the account with the SDK and
 * requests a join of the target room when connected and unlocked. Any change voids scheduled join
 * retries.
 */
package com.zb.live.im

internal class SetForegroundAction(
    private val coordinator: ImConnectionCoordinator,
    private val value: Boolean
) : () -> Unit {
    override fun invoke() {
        if (coordinator.foreground == value) {
            return
        }
        coordinator.foreground = value
        // ScheduledJoinRetryAction armed before this change now does nothing.
        coordinator.joinRetryGeneration++
        coordinator.joinRetryScheduled = false
        // Going to the background only stops join retries; account and room state are left as they
        // are.
        if (!value) {
            return
        }
        val snapshot = coordinator.credentials
        var accountChanged = false
        // The SDK's own login status can promote any non-terminal state to CONNECTED here.
        if (coordinator.accountState != ImConnectionCoordinator.AccountState.TERMINAL &&
            snapshot != null &&
            coordinator.sdk.isLoggedIn(snapshot.userId)
        ) {
            coordinator.sdkReconnecting = false
            coordinator.accountState = ImConnectionCoordinator.AccountState.CONNECTED
            coordinator.resetLoginRetry()
            accountChanged = true
        }
        if (coordinator.targetRoomId != null &&
            coordinator.accountState == ImConnectionCoordinator.AccountState.CONNECTED &&
            !coordinator.isRoomLocked()
        ) {
            // A join already in flight keeps its room state; otherwise the room goes to
            // WAITING_FOR_ACCOUNT before the request.
            if (coordinator.activeJoin == null) {
                coordinator.roomState = ImConnectionCoordinator.RoomState.WAITING_FOR_ACCOUNT
            }
            coordinator.notifyState()
            coordinator.requestJoin()
        } else if (accountChanged) {
            coordinator.notifyState()
        }
    }
}
