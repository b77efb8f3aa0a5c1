// Stand-in for the Agora Chat SDK (io.agora.chat.FetchMessageOption).
package io.agora.chat;

public class FetchMessageOption {
    Conversation.SearchDirection direction = Conversation.SearchDirection.UP;
    boolean isSave;

    public void setDirection(Conversation.SearchDirection direction) { this.direction = direction; }
    public void setIsSave(boolean isSave) { this.isSave = isSave; }
}
