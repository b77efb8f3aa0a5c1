/*
 * Reads the controller's roomReadyFlags entry, which is null when no readiness is recorded for the
 * room.
 */
package com.zb.live.sdk.feed

private class AttachRoomReadyLookup(
    private val controller: LiveFeedController,
) : (String) -> Boolean? {
    override fun invoke(roomId: String): Boolean? = controller.roomReadyFlags[roomId]
}
