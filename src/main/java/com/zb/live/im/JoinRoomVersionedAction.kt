/*
 * Starts joining only when the carried intent version is newer than the coordinator's, so stale or
 * repeated requests are ignored.
 */
package com.zb.live.im

internal class JoinRoomVersionedAction(
    private val intentVersion: Long,
    private val coordinator: ImConnectionCoordinator,
    private val roomId: String
) : () -> Unit {
    override fun invoke() {
        if (intentVersion <= coordinator.intentVersion) {
            return
        }
        coordinator.intentVersion = intentVersion
        ImConnectionCoordinator.startJoin(coordinator, roomId)
    }
}
