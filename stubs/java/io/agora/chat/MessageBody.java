// Stand-in for the Agora Chat SDK (io.agora.chat.MessageBody): base of the message bodies.
package io.agora.chat;

public abstract class MessageBody {
}
