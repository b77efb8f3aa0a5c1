// Stand-in for the Agora Chat SDK (io.agora.ChatRoomChangeListener): chat room events.
package io.agora;

import java.util.List;

public interface ChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);
    void onRemovedFromChatRoom(int reason, String roomId, String roomName, String participant);
    void onMemberJoined(String roomId, String participant);
    void onMemberExited(String roomId, String roomName, String participant);
    void onMuteListAdded(String chatRoomId, List<String> mutes, long expireTime);
    void onMuteListRemoved(String chatRoomId, List<String> mutes);
    default void onWhiteListAdded(String chatRoomId, List<String> whitelist) {}
    default void onWhiteListRemoved(String chatRoomId, List<String> whitelist) {}
    default void onAllMemberMuteStateChanged(String chatRoomId, boolean isMuted) {}
    void onAdminAdded(String chatRoomId, String admin);
    void onAdminRemoved(String chatRoomId, String admin);
    void onOwnerChanged(String chatRoomId, String newOwner, String oldOwner);
    default void onAnnouncementChanged(String chatRoomId, String announcement) {}
}
