// Stand-in for the Agora Chat SDK (io.agora.chat.ImageMessageBody): a received image (remote and thumbnail URLs).
package io.agora.chat;

public class ImageMessageBody extends MessageBody {
    private final String remoteUrl;
    private final String thumbnailUrl;

    public ImageMessageBody(String remoteUrl, String thumbnailUrl) {
        this.remoteUrl = remoteUrl;
        this.thumbnailUrl = thumbnailUrl;
    }
    public String getRemoteUrl() { return remoteUrl; }
    public String getThumbnailUrl() { return thumbnailUrl; }
}
