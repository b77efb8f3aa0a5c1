/*
 * Records which room the ticket audio mute applies to, then has the manager reapply its remote
 * audio gate.
 */
package com.zb.live.rtc

internal class TicketAudioMuteAction(
    private val manager: RtcManager,
    private val roomId: String,
    private val muted: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (roomId.isNotBlank() && manager.currentRoomId != null && manager.currentRoomId != roomId) {
            LiveRtcLog.d(
                "ticketAudioMute ignored stale room=$roomId current=${manager.currentRoomId.orEmpty()}",
            )
            return
        }
        if (muted) {
            manager.ticketRoomId = roomId.ifBlank { manager.currentRoomId }
        } else if (roomId.isBlank()) {
            manager.ticketRoomId = null
        } else {
            // Unmuting a named room clears ticketRoomId only when it is unset or names that same
            // room, so another room's mute is kept.
            if (manager.ticketRoomId == null || manager.ticketRoomId == roomId) {
                manager.ticketRoomId = null
            }
        }
        manager.applyRemoteGate("ticket_audio")
    }
}
