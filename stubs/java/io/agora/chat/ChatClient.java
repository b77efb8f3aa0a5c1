// Stand-in for the Agora Chat SDK (io.agora.chat.ChatClient, not served by a Maven registry). The client talks
// to an in-process service (ChatStandIn); callbacks and listeners run on one callback thread, as the SDK's do.
package io.agora.chat;

import android.content.Context;
import io.agora.CallBack;
import io.agora.ConnectionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();

    final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final ChatRoomManager roomManager = new ChatRoomManager(this);
    private final ChatManager chatManager = new ChatManager(this);
    volatile String appKey;
    volatile String currentUser;
    volatile String token;
    volatile boolean connected;
    volatile boolean loggedInBefore;

    public static ChatClient getInstance() { return INSTANCE; }

    public void init(Context context, ChatOptions options) {
        if (options == null || options.appKey == null || options.appKey.isEmpty()) {
            throw new IllegalArgumentException("appKey is empty");
        }
        appKey = options.appKey;
    }

    /**
     * Does nothing in this stub, unlike the Agora Chat SDK, where setDebugMode switches the SDK's
     * debug logging on or off.
     */
    public void setDebugMode(boolean debug) {}

    public void loginWithToken(String userId, String token, CallBack callback) {
        ChatStandIn.run(() -> {
            if (appKey == null) {
                callback.onError(1, "sdk not initialized");
            } else if (currentUser != null) {
                callback.onError(200, "user already logged in");
            } else if (userId == null || userId.isEmpty() || token == null || token.isEmpty()
                || ChatStandIn.isRejected(token)) {
                callback.onError(202, "token invalid");
            } else {
                currentUser = userId;
                this.token = token;
                connected = true;
                loggedInBefore = true;
                callback.onSuccess();
                for (ConnectionListener l : connectionListeners) l.onConnected();
            }
        });
    }

    public void renewToken(String token) {
        renewToken(token, null);
    }

    public void renewToken(String token, CallBack callback) {
        ChatStandIn.run(() -> {
            if (currentUser == null || token == null || token.isEmpty() || ChatStandIn.isRejected(token)) {
                if (callback != null) callback.onError(202, "token invalid");
                return;
            }
            this.token = token;
            if (!connected) {
                connected = true;
                for (ConnectionListener l : connectionListeners) l.onConnected();
            }
            if (callback != null) callback.onSuccess();
        });
    }

    /**
     * unbindToken is ignored in this stub and 0 is always returned, unlike the SDK, where true
     * also unbinds the device's push token and the result is an error code.
     */
    public int logout(boolean unbindToken) {
        if (currentUser == null) return 0;
        roomManager.leaveAll();
        currentUser = null;
        token = null;
        connected = false;
        return 0;
    }

    public String getCurrentUser() { return currentUser; }
    public boolean isConnected() { return connected; }
    public boolean isLoggedInBefore() { return loggedInBefore; }

    public void addConnectionListener(ConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public ChatRoomManager chatroomManager() { return roomManager; }
    public ChatManager chatManager() { return chatManager; }
}
