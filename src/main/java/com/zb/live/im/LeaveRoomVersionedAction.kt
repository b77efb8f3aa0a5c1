/*
 * Starts leaving only when its intent version exceeds the coordinator's; an older or equal
 * version, such as a replay, is ignored.
 */
package com.zb.live.im

internal class LeaveRoomVersionedAction(
    private val intentVersion: Long,
    private val coordinator: ImConnectionCoordinator
) : () -> Unit {
    override fun invoke() {
        if (intentVersion <= coordinator.intentVersion) {
            return
        }
        coordinator.intentVersion = intentVersion
        ImConnectionCoordinator.startLeave(coordinator)
    }
}
