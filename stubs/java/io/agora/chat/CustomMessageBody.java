// Stand-in for the Agora Chat SDK (io.agora.chat.CustomMessageBody): an event name with string params.
package io.agora.chat;

import java.util.HashMap;
import java.util.Map;

public class CustomMessageBody extends MessageBody {
    private final String event;
    private Map<String, String> params = new HashMap<>();

    public CustomMessageBody(String event) { this.event = event; }
    public String event() { return event; }
    public Map<String, String> getParams() { return params; }
    public void setParams(Map<String, String> params) { this.params = params; }
}
