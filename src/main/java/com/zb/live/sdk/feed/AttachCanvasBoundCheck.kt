/*
 * Reports whether the RTC feed for a room is bound to the texture view of the pager slot that
 * holds that room.
 */
package com.zb.live.sdk.feed

import com.zb.live.core.internal.SdkRuntime

private class AttachCanvasBoundCheck(
    private val controller: LiveFeedController,
) : (String) -> Boolean {
    override fun invoke(roomId: String): Boolean {
        // No slot for the room, or a slot without a texture view, counts as not bound.
        val view = controller.pager.slots.firstOrNull { it.roomId == roomId }?.textureView ?: return false
        return SdkRuntime.rtc.isFeedBoundTo(roomId, view)
    }
}
