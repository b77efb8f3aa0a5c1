// Stand-in for the Agora Chat SDK (io.agora.chat.ChatManager): message listeners and room history of the
// stand-in service (history pages run newest first, the cursor is the offset of the next page).
package io.agora.chat;

import io.agora.MessageListener;
import io.agora.ValueCallBack;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatManager {
    private final ChatClient client;
    final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    ChatManager(ChatClient client) { this.client = client; }

    public void addMessageListener(MessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * option is ignored in this stub, so direction and isSave have no effect: pages always run
     * newest first and nothing is saved locally, unlike the SDK, which applies both settings.
     */
    public void asyncFetchHistoryMessages(String conversationId, Conversation.ConversationType type, int pageSize,
                                          String cursor, FetchMessageOption option,
                                          ValueCallBack<CursorResult<ChatMessage>> callback) {
        ChatStandIn.run(() -> {
            if (client.currentUser == null) {
                callback.onError(201, "user not login");
                return;
            }
            List<ChatMessage> all = ChatStandIn.historyOf(conversationId);
            int start = 0;
            if (cursor != null && !cursor.isEmpty()) {
                try {
                    start = Integer.parseInt(cursor);
                } catch (NumberFormatException e) {
                    callback.onError(400, "bad cursor");
                    return;
                }
            }
            List<ChatMessage> page = new ArrayList<>();
            for (int i = all.size() - 1 - start; i >= 0 && page.size() < pageSize; i--) page.add(all.get(i));
            int next = start + page.size();
            callback.onSuccess(new CursorResult<>(page, next < all.size() ? String.valueOf(next) : ""));
        });
    }
}
