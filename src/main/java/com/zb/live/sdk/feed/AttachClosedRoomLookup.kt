/*
 * Looks up a room in the controller's closedRoomIds and returns null when it has no entry.
 */
package com.zb.live.sdk.feed

private class AttachClosedRoomLookup(
    private val controller: LiveFeedController,
) : (String) -> Boolean? {
    override fun invoke(roomId: String): Boolean? = controller.closedRoomIds[roomId]
}
