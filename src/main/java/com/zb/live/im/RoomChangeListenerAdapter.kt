/*
 * Passes two SDK chat-room events to a coordinator Listener: room destroyed and removed from a
 * room. Every other room-change callback does nothing. Each event is dropped once the adapter is
 * closed or its connection generation is no longer current.
 */
package com.zb.live.im

import io.agora.ChatRoomChangeListener

internal class RoomChangeListenerAdapter(
    private val adapter: ImManager.AgoraChatSdkAdapter,
    private val generation: Long,
    private val listener: ImConnectionCoordinator.Listener
) : ChatRoomChangeListener {
    override fun onChatRoomDestroyed(roomId: String, roomName: String) {
        // For example, an adapter built with generation 2 stays silent after connectionGeneration
        // moves to 3, so events from an earlier connection never reach the listener.
        if (adapter.closed.get() || generation != adapter.connectionGeneration) return
        listener.onRoomDestroyed(roomId)
    }

    override fun onRemovedFromChatRoom(
        reason: Int,
        roomId: String,
        roomName: String,
        participant: String
    ) {
        if (adapter.closed.get() || generation != adapter.connectionGeneration) return
        // Only the reason and roomId are forwarded; the room name and participant are dropped.
        listener.onRemovedFromRoom(reason, roomId)
    }

    override fun onMemberExited(roomId: String, roomName: String, participant: String) = Unit

    override fun onMuteListAdded(chatRoomId: String, mutes: List<String>, muteExpire: Long) = Unit

    override fun onMuteListRemoved(chatRoomId: String, mutes: List<String>) = Unit

    override fun onAdminAdded(chatRoomId: String, admin: String) = Unit

    override fun onAdminRemoved(chatRoomId: String, admin: String) = Unit

    override fun onOwnerChanged(chatRoomId: String, newOwner: String, oldOwner: String) = Unit

    override fun onAnnouncementChanged(chatRoomId: String, announcement: String) = Unit

    override fun onAllMemberMuteStateChanged(chatRoomId: String, isMuted: Boolean) = Unit

    override fun onWhiteListAdded(chatRoomId: String, whitelist: MutableList<String>) = Unit

    override fun onWhiteListRemoved(chatRoomId: String, whitelist: MutableList<String>) = Unit
}
