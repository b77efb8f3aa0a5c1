/*
 * Handles removal from a room, ignoring any room but the current target. Membership is cleared;
 * for reason 2 an unlocked room goes back to WAITING_FOR_ACCOUNT and is joined again when
 * foregrounded and connected, while any other reason closes the room with code -4.
 */
package com.zb.live.im

internal class ListenerRemovedFromRoomAction(
    private val roomId: String,
    private val coordinator: ImConnectionCoordinator,
    private val reason: Int
) : () -> Unit {
    override fun invoke() {
        if (roomId != coordinator.targetRoomId) {
            return
        }
        coordinator.joinedRoomId = null
        if (coordinator.enteredRoomId == roomId) {
            coordinator.enteredRoomId = null
        }
        if (reason == 2) {
            if (!coordinator.isRoomLocked()) {
                coordinator.roomState = ImConnectionCoordinator.RoomState.WAITING_FOR_ACCOUNT
                coordinator.resetJoinRetry()
                coordinator.notifyState()
                if (coordinator.foreground && coordinator.accountState == ImConnectionCoordinator.AccountState.CONNECTED) {
                    coordinator.requestJoin()
                }
            }
            return
        }
        coordinator.closeRoom(-4)
    }
}
