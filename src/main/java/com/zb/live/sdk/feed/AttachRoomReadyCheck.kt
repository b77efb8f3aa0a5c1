package com.zb.live.sdk.feed

import com.zb.live.core.internal.SdkRuntime

private class AttachRoomReadyCheck(
    private val controller: LiveFeedController,
) : (String) -> Boolean {
    override fun invoke(roomId: String): Boolean {
        // Slot 1 is the center slot; with no texture view there, nothing can count as ready.
        val view = controller.pager.getTextureView(1) ?: return false
        // The center slot counts as ready when it renders the room on the main channel or on the dual channel.
        val isMainRoom = SdkRuntime.rtc.currentRoomId == roomId
        val inMainRoom = SdkRuntime.rtc.isJoined(roomId)
        val mainBound = SdkRuntime.rtc.let { it.isJoined(roomId) && it.mainView == view }
        val dualJoined = SdkRuntime.rtc.dualChannel.isJoined(roomId)
        val dualBound = SdkRuntime.rtc.isFeedBoundTo(roomId, view)
        // && binds tighter than ||, so either the full main-channel check or the dual pair is
        // enough.
        return isMainRoom && inMainRoom && mainBound || dualJoined && dualBound
    }
}
