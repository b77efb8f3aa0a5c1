/*
 * Tears the coordinator down once: aborts a join in flight, bumps the room generation and epoch so
 * pending results are ignored, quits the room, detaches and releases the SDK, resets and reports
 * state, then calls the completion callback and shuts the executor down.
 */
package com.zb.live.im

internal class DisconnectAction(
    private val coordinator: ImConnectionCoordinator,
    private val onComplete: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        // A second disconnect finds disposed set and does nothing.
        if (coordinator.disposed) {
            return
        }
        val joined = coordinator.joinedRoomId
        val pending = coordinator.enteredRoomId
        // A join still in flight is aborted unless that room was already entered.
        coordinator.activeJoin?.roomId?.takeIf { it != pending }?.let {
            coordinator.sdk.leaveRoom(it)
        }
        coordinator.activeJoin = null
        coordinator.targetRoomId = null
        coordinator.joinedRoomId = null
        coordinator.roomGeneration++
        coordinator.epoch++
        coordinator.resetSession(clearMessages = true)
        // An entered room is quit in preference to the joined one, so quitRoom runs at most once.
        when {
            pending != null -> coordinator.quitRoom(pending)
            joined != null -> coordinator.quitRoom(joined)
        }
        // Events already posted by the old listener are dropped after this bump.
        coordinator.listenerGeneration++
        coordinator.sdk.removeListener()
        coordinator.listenerRegistered = false
        coordinator.sdk.release()
        coordinator.credentials = null
        coordinator.accountState = ImConnectionCoordinator.AccountState.IDLE
        coordinator.roomState = ImConnectionCoordinator.RoomState.NONE
        coordinator.lastError = null
        coordinator.notifyState()
        coordinator.disposed = true
        onComplete?.invoke()
        coordinator.executor.shutdown()
    }
}
