// Stand-in for the Agora Chat service behind io.agora.chat: room history, messages put in for delivery to the
// logged-in client, token expiry notice and refused tokens. All events run on the callback thread.
package io.agora.chat;

import io.agora.ConnectionListener;
import io.agora.MessageListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ChatStandIn {
    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "agora-chat-callback");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, List<ChatMessage>> HISTORY = new ConcurrentHashMap<>();
    private static final Set<String> REJECTED = ConcurrentHashMap.newKeySet();
    private static final Set<String> CLOSED_ROOMS = ConcurrentHashMap.newKeySet();

    private ChatStandIn() {}

    static void run(Runnable task) { CALLBACKS.execute(task); }

    static boolean isRejected(String token) { return REJECTED.contains(token); }

    static boolean isClosedRoom(String roomId) { return CLOSED_ROOMS.contains(roomId); }

    static List<ChatMessage> historyOf(String roomId) {
        List<ChatMessage> list = HISTORY.get(roomId);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    /** Waits until every callback queued so far has run. */
    public static void awaitIdle() {
        try {
            CALLBACKS.submit(() -> { }).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void reset() {
        awaitIdle();
        ChatClient client = ChatClient.getInstance();
        client.logout(true);
        client.appKey = null;
        client.loggedInBefore = false;
        client.connectionListeners.clear();
        client.chatroomManager().listeners.clear();
        client.chatManager().listeners.clear();
        HISTORY.clear();
        REJECTED.clear();
        CLOSED_ROOMS.clear();
    }

    public static void rejectToken(String token) { REJECTED.add(token); }

    public static void closeRoom(String roomId) { CLOSED_ROOMS.add(roomId); }

    /** Appends to a room's stored history (oldest first). */
    public static void addHistory(String roomId, ChatMessage message) {
        HISTORY.computeIfAbsent(roomId, k -> Collections.synchronizedList(new ArrayList<>())).add(message);
    }

    public static String currentToken() { return ChatClient.getInstance().token; }

    public static Set<String> joinedRooms() { return ChatClient.getInstance().chatroomManager().joined; }

    /** Delivers a live message: room messages reach a client in that room, private ones their addressee. */
    public static void deliver(ChatMessage message) {
        run(() -> {
            ChatClient client = ChatClient.getInstance();
            if (client.currentUser == null) return;
            boolean forMe = message.getChatType() == ChatMessage.ChatType.ChatRoom
                ? client.chatroomManager().joined.contains(message.getTo())
                : client.currentUser.equals(message.getTo());
            if (!forMe) return;
            if (message.getChatType() == ChatMessage.ChatType.ChatRoom) addHistory(message.getTo(), message);
            // Each delivery hands listeners a one-message list; the SDK may pass several messages
            // in one onMessageReceived call.
            List<ChatMessage> list = new ArrayList<>(Collections.singletonList(message));
            for (MessageListener l : client.chatManager().listeners) l.onMessageReceived(list);
        });
    }

    /**
     * Fires onTokenWillExpire only when called; the SDK raises it on its own as the token nears
     * expiry.
     */
    public static void tokenWillExpire() {
        run(() -> {
            for (ConnectionListener l : ChatClient.getInstance().connectionListeners) l.onTokenWillExpire();
        });
    }

    /**
     * Raises onDisconnected only on demand; the SDK reports it when its server connection actually
     * drops.
     */
    public static void disconnect(int errorCode) {
        run(() -> {
            ChatClient client = ChatClient.getInstance();
            client.connected = false;
            for (ConnectionListener l : client.connectionListeners) l.onDisconnected(errorCode);
        });
    }
}
