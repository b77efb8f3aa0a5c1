/*
 * Reports history completion for a room and generation with a count of zero.
 */
package com.zb.live.im

class RoomRejoinTask(
    private val manager: ImManager,
    private val roomId: String,
    private val generation: Long
) : Runnable {
    override fun run() {
        ImManager.dispatchHistoryComplete(manager, roomId, generation, 0)
    }
}
