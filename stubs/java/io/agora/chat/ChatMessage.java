// Stand-in for the Agora Chat SDK (io.agora.chat.ChatMessage): the members the live SDK reads, plus a constructor
// for messages put into the stand-in service (ChatStandIn).
package io.agora.chat;

import java.util.HashMap;
import java.util.Map;

public class ChatMessage {
    public enum Direct { SEND, RECEIVE }
    public enum ChatType { Chat, GroupChat, ChatRoom }

    private final String msgId;
    private final String from;
    private final String to;
    private final ChatType chatType;
    private final MessageBody body;
    private final long msgTime;
    /**
     * Every message built here starts as RECEIVE until setDirection is called; the SDK's
     * send-message factories create messages as SEND.
     */
    private Direct direct = Direct.RECEIVE;
    private final Map<String, Object> ext = new HashMap<>();

    public ChatMessage(String msgId, String from, String to, ChatType chatType, MessageBody body, long msgTime) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.chatType = chatType;
        this.body = body;
        this.msgTime = msgTime;
    }

    public Direct direct() { return direct; }
    public void setDirection(Direct direct) { this.direct = direct; }
    public ChatType getChatType() { return chatType; }
    public String getTo() { return to; }
    public String getFrom() { return from; }
    public String getMsgId() { return msgId; }
    public long getMsgTime() { return msgTime; }
    public MessageBody getBody() { return body; }
    public Map<String, Object> ext() { return ext; }

    public String conversationId() {
        if (chatType == ChatType.Chat && direct == Direct.RECEIVE) return from;
        return to;
    }

    public void setAttribute(String key, String value) { ext.put(key, value); }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = ext.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
