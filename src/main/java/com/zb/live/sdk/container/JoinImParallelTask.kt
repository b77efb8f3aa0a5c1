/*
 * Runs the coordinator's IM join for an entered session as a suspendable task. Any failure is
 * caught and logged with the room id rather than rethrown to the caller.
 */
package com.zb.live.sdk.container

import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog

/** RTC ∥ IM */
internal class JoinImParallelTask(
    private val coordinator: LiveRoomCoordinator,
    private val entered: LiveEnterSession,
    private val gen: Int,
    private val roomId: String,
    private val imTicket: SdkRuntime.ImRoomIntentTicket?,
) {
    suspend operator fun invoke() {
        runCatching {
            coordinator.joinIm(entered, gen, roomId, imTicket)
        }.onFailure { e ->
            LiveLog.logWithError(
                "LiveRoomCoord",
                "joinIm failed room=${entered.roomId}",
                e,
            )
        }
    }
}
