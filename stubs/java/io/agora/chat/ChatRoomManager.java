// Stand-in for the Agora Chat SDK (io.agora.chat.ChatRoomManager): join/leave chat rooms of the stand-in service.
package io.agora.chat;

import io.agora.ChatRoomChangeListener;
import io.agora.ValueCallBack;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class ChatRoomManager {
    private final ChatClient client;
    final List<ChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();
    final Set<String> joined = new CopyOnWriteArraySet<>();

    ChatRoomManager(ChatClient client) { this.client = client; }

    public void addChatRoomChangeListener(ChatRoomChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeChatRoomListener(ChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    public void joinChatRoom(String roomId, ValueCallBack<ChatRoom> callback) {
        ChatStandIn.run(() -> {
            if (client.currentUser == null) {
                callback.onError(201, "user not login");
            } else if (ChatStandIn.isClosedRoom(roomId)) {
                callback.onError(703, "chat room not found");
            } else {
                joined.add(roomId);
                callback.onSuccess(new ChatRoom(roomId));
            }
        });
    }

    public void leaveChatRoom(String roomId) {
        joined.remove(roomId);
    }

    void leaveAll() { joined.clear(); }
}
