/*
 * Records which room the app-access audio mute applies to on the manager, then has the manager
 * reapply its remote audio gate.
 */
package com.zb.live.rtc

internal class AppAccessAudioMuteAction(
    private val manager: RtcManager,
    private val roomId: String,
    private val muted: Boolean,
) : () -> Unit {
    override fun invoke() {
        // A non-blank room that differs from the current room is stale and dropped. A blank room
        // always passes, as does any room when no room is current.
        if (roomId.isNotBlank() && manager.currentRoomId != null && manager.currentRoomId != roomId) {
            LiveRtcLog.d(
                "appAccessAudioMute ignored stale room=$roomId current=${manager.currentRoomId.orEmpty()}",
            )
            return
        }
        if (muted) {
            manager.appAccessRoomId = roomId.ifBlank { manager.currentRoomId }
        } else if (roomId.isBlank()) {
            manager.appAccessRoomId = null
        } else {
            if (manager.appAccessRoomId == null || manager.appAccessRoomId == roomId) {
                manager.appAccessRoomId = null
            }
        }
        manager.applyRemoteGate("app_access_audio")
    }
}
