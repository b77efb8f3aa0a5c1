// Stand-in for the Agora Chat SDK (io.agora.chat.Conversation): the enums the live SDK names.
package io.agora.chat;

public class Conversation {
    public enum ConversationType { Chat, GroupChat, ChatRoom }
    public enum SearchDirection { UP, DOWN }
}
