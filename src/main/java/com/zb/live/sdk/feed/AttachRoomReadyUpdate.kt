/*
 * Stores a room's ready flag, then refreshes pager slots so they pick up the new value.
 */
package com.zb.live.sdk.feed

private class AttachRoomReadyUpdate(
    private val controller: LiveFeedController,
) : (String, Boolean) -> Unit {
    override fun invoke(roomId: String, ready: Boolean) {
        controller.roomReadyFlags[roomId] = ready
        controller.pager.updateSlots()
    }
}
