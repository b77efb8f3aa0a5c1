/*
 * Takes a fresh intent version and starts leaving the current room unconditionally.
 */
package com.zb.live.im

internal class LeaveRoomInitAction(
    private val coordinator: ImConnectionCoordinator
) : () -> Unit {
    override fun invoke() {
        coordinator.intentVersion = coordinator.nextIntentVersion()
        ImConnectionCoordinator.startLeave(coordinator)
    }
}
