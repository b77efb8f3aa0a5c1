/*
 * Takes a fresh intent version from the coordinator and starts joining the given room
 * unconditionally.
 */
package com.zb.live.im

internal class JoinRoomInitAction(
    private val coordinator: ImConnectionCoordinator,
    private val roomId: String
) : () -> Unit {
    override fun invoke() {
        coordinator.intentVersion = coordinator.nextIntentVersion()
        ImConnectionCoordinator.startJoin(coordinator, roomId)
    }
}
