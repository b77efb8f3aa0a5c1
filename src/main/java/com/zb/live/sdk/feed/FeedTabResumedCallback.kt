/*
 * Runs when the feed tab resumes, if the index still fits the current room list: it realigns the
 * pager, ensures that room's preview, reports the settled room, then notifies the RTC runtime.
 */
package com.zb.live.sdk.feed

import com.zb.live.core.internal.SdkRuntime

internal class FeedTabResumedCallback(
    private val controller: LiveFeedController,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        val currentRooms = controller.rooms
        if (index < 0 || index >= currentRooms.size) return
        val room = currentRooms[index]
        controller.alignPagerTo(index)
        controller.ensurePreview(room)
        controller.onRoomSettled?.invoke(room, index)
        SdkRuntime.rtc.onFeedResumed()
    }
}
