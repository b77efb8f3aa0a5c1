/*
 * When the target room is destroyed, forgets it as entered and closes it with code 705; other
 * rooms are ignored.
 */
package com.zb.live.im

internal class ListenerRoomDestroyedAction(
    private val roomId: String,
    private val coordinator: ImConnectionCoordinator
) : () -> Unit {
    override fun invoke() {
        if (roomId != coordinator.targetRoomId) {
            return
        }
        if (coordinator.enteredRoomId == roomId) {
            coordinator.enteredRoomId = null
        }
        coordinator.closeRoom(705)
    }
}
