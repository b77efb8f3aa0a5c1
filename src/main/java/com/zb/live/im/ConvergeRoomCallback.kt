/*
 * Queues a ConvergeRoomAction with the active join and the result code on the coordinator; the
 * message text is dropped.
 */
package com.zb.live.im

class ConvergeRoomCallback(
    private val coordinator: ImConnectionCoordinator,
    private val activeJoin: ImConnectionCoordinator.ActiveJoin
) : ImConnectionCoordinator.ResultCallback {
    override fun onResult(code: Int, message: String?) {
        coordinator.enqueue(ConvergeRoomAction(coordinator, activeJoin, code))
    }
}
