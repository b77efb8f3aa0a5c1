/*
 * Receives SDK connection and room callbacks and turns each into a matching action, posted to the
 * coordinator instead of running on the callback's thread. Each action is wrapped with the
 * generation this listener was created with, so ListenerEventAction drops it once the coordinator
 * has moved to a newer listener generation.
 */
package com.zb.live.im

class CoordinatorListener(
    private val generation: Long,
    private val coordinator: ImConnectionCoordinator
) : ImConnectionCoordinator.Listener {

    /**
     * All callbacks pass through here so the generation check covers every event.
     */
    fun dispatchEvent(block: () -> Unit) {
        coordinator.post(ListenerEventAction(generation, coordinator, block))
    }

    override fun onConnected() {
        dispatchEvent(ListenerConnectedAction(coordinator))
    }

    override fun onDisconnected(errorCode: Int) {
        dispatchEvent(ListenerDisconnectedAction(coordinator, errorCode))
    }

    override fun onLogout(errorCode: Int) {
        dispatchEvent(ListenerLogoutAction(coordinator, errorCode))
    }

    override fun onTokenExpired() {
        dispatchEvent(ListenerTokenExpiredAction(coordinator))
    }

    override fun onTokenWillExpire() {
        dispatchEvent(ListenerTokenWillExpireAction(coordinator))
    }

    override fun onRemovedFromRoom(reason: Int, roomId: String) {
        dispatchEvent(ListenerRemovedFromRoomAction(roomId, coordinator, reason))
    }

    override fun onRoomDestroyed(roomId: String) {
        dispatchEvent(ListenerRoomDestroyedAction(roomId, coordinator))
    }
}
