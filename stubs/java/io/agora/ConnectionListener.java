// Stand-in for the Agora Chat SDK (io.agora.ConnectionListener): connection and token events.
package io.agora;

public interface ConnectionListener {
    void onConnected();
    void onDisconnected(int errorCode);
    default void onLogout(int errorCode, String info) {}
    default void onTokenWillExpire() {}
    default void onTokenExpired() {}
}
