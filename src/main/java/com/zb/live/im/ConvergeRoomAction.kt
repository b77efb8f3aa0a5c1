/*
 * Applies a room join result, branching on whether the join is still the coordinator's active one.
 * A result for a superseded join only reconciles membership: a successful room that is locked or
 * no longer targeted is quit, otherwise it is recorded as entered. A result for the active join
 * clears it, then commits the room as joined, passes a failure to onJoinFailed, or retries if the
 * epoch, room generation or target moved on.
 */
package com.zb.live.im

internal class ConvergeRoomAction(
    private val coordinator: ImConnectionCoordinator,
    private val join: ImConnectionCoordinator.ActiveJoin,
    private val code: Int
) : () -> Unit {
    override fun invoke() {
        if (coordinator.activeJoin != join) {
            // Codes 0 and 701 are both treated as a successful entry into the room.
            if (code == 0 || code == 701) {
                val room = join.roomId
                if (coordinator.isRoomLocked() || coordinator.targetRoomId != room) {
                    coordinator.quitRoom(room)
                } else {
                    coordinator.enteredRoomId = room
                    // The room is marked joined only if no newer join for it is running and it is
                    // not already joined; bumping joinRetryGeneration makes any scheduled join
                    // retry do nothing.
                    if (coordinator.activeJoin?.roomId != room && coordinator.joinedRoomId != room) {
                        coordinator.joinedRoomId = room
                        coordinator.joinAttempts = 0
                        coordinator.joinRetryGeneration++
                        coordinator.joinRetryScheduled = false
                        coordinator.resetJoinRetry()
                        coordinator.roomState = ImConnectionCoordinator.RoomState.JOINED
                        coordinator.notifyState()
                    }
                }
            }
            return
        }
        // Clearing activeJoin first sends a duplicate result for this join down the superseded
        // path above.
        coordinator.activeJoin = null
        // The result belongs to an older session or to a room that is no longer the target.
        if (join.epoch != coordinator.epoch || join.generation != coordinator.roomGeneration || join.roomId != coordinator.targetRoomId) {
            val room = join.roomId
            if (code == 0 || code == 701) {
                if (coordinator.targetRoomId != room) {
                    coordinator.quitRoom(room)
                } else {
                    coordinator.enteredRoomId = room
                }
            }
            // joinedRoomId is not set on this path, so retryRoomJoin runs whether or not the join
            // succeeded.
            coordinator.retryRoomJoin()
            return
        }
        if (code == 0 || code == 701) {
            val room = join.roomId
            coordinator.enteredRoomId = room
            coordinator.joinedRoomId = room
            coordinator.joinAttempts = 0
            coordinator.resetJoinRetry()
            coordinator.roomState = ImConnectionCoordinator.RoomState.JOINED
            coordinator.notifyState()
        } else {
            coordinator.onJoinFailed(join, code)
        }
    }
}
