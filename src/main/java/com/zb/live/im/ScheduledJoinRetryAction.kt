/*
 * Runs a delayed join retry only if no newer retry was armed and nothing changed since scheduling:
 * same epoch, room generation and target, foreground, connected and unlocked. Once its generation
 * matches it clears joinRetryScheduled, even if it then declines to join.
 */
package com.zb.live.im

internal class ScheduledJoinRetryAction(
    private val retryGeneration: Long,
    private val coordinator: ImConnectionCoordinator,
    private val epoch: Long,
    private val generation: Long,
    private val room: String
) : () -> Unit {
    override fun invoke() {
        if (retryGeneration != coordinator.joinRetryGeneration) {
            return
        }
        coordinator.joinRetryScheduled = false
        if (!coordinator.disposed &&
            coordinator.foreground &&
            epoch == coordinator.epoch &&
            generation == coordinator.roomGeneration &&
            room == coordinator.targetRoomId &&
            coordinator.accountState == ImConnectionCoordinator.AccountState.CONNECTED &&
            !coordinator.isRoomLocked()
        ) {
            coordinator.requestJoin()
        }
    }
}
