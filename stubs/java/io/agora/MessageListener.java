// Stand-in for the Agora Chat SDK (io.agora.MessageListener): incoming messages.
package io.agora;

import io.agora.chat.ChatMessage;
import java.util.List;

public interface MessageListener {
    void onMessageReceived(List<ChatMessage> messages);
    default void onCmdMessageReceived(List<ChatMessage> messages) {}
}
