// Stand-in for the Agora RTC SDK (io.agora.rtc2.RtcEngine, native; cannot load on a JVM). create() returns an
// in-process engine (RtcStandIn) that joins channels on this machine and reports its callbacks on the main looper.
package io.agora.rtc2;

import io.agora.rtc2.video.VideoCanvas;

public abstract class RtcEngine {
    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mAppId == null || config.mAppId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        return RtcStandIn.newEngine(config);
    }

    public static synchronized void destroy() {
        RtcStandIn.destroyCurrent();
    }

    public static String getErrorDescription(int error) {
        return "agora error " + error;
    }

    public abstract int enableVideo();
    public abstract int enableAudio();
    public abstract int muteLocalAudioStream(boolean muted);
    public abstract int muteLocalVideoStream(boolean muted);
    public abstract int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options);
    public abstract int leaveChannel();
    public abstract int renewToken(String token);
    public abstract int updateChannelMediaOptions(ChannelMediaOptions options);
    public abstract int muteAllRemoteAudioStreams(boolean muted);
    public abstract int muteAllRemoteVideoStreams(boolean muted);
    public abstract int muteRemoteAudioStream(int uid, boolean muted);
    public abstract int muteRemoteVideoStream(int uid, boolean muted);
    public abstract int setupRemoteVideo(VideoCanvas canvas);
}
