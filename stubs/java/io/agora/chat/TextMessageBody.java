// Stand-in for the Agora Chat SDK (io.agora.chat.TextMessageBody).
package io.agora.chat;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) { this.message = message; }
    public String getMessage() { return message; }
}
