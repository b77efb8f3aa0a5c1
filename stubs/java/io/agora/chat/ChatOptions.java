// Stand-in for the Agora Chat SDK (io.agora.chat.ChatOptions).
package io.agora.chat;

public class ChatOptions {
    String appKey;
    boolean autoLogin = true;
    boolean useAgoraChatDomain;

    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setAutoLogin(boolean autoLogin) { this.autoLogin = autoLogin; }
    public void setUseAgoraChatDomain(boolean use) { this.useAgoraChatDomain = use; }
    public String getAppKey() { return appKey; }
}
