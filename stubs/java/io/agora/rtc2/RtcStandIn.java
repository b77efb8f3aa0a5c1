// Stand-in for the Agora RTC service behind io.agora.rtc2 (native SDK + cloud). Hosts are published into named
// channels with publishHost(); an engine joined to a channel then sees them: onUserJoined, remote video
// STARTING, and once a view is bound for the host uid DECODING + onFirstRemoteVideoFrame (first frame on the
// bound view), first audio while audio is subscribed. Callbacks run on the main looper.
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import io.agora.rtc2.video.VideoCanvas;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RtcStandIn extends RtcEngineEx {
    /** One joined (or joining) channel connection of the engine. */
    public static final class Conn {
        public final String channel;
        public final int localUid;
        final IRtcEngineEventHandler handler;
        public boolean joined;
        public String token;
        public boolean subscribeAudio = true;
        public boolean subscribeVideo = true;
        public boolean muteAllAudio;
        public boolean muteAllVideo;
        final Set<Integer> mutedAudio = new HashSet<>();
        final Set<Integer> mutedVideo = new HashSet<>();
        final Map<Integer, View> canvases = new HashMap<>();
        final Map<Integer, Integer> volumes = new HashMap<>();
        final Set<Integer> framed = new HashSet<>();
        final Set<Integer> heard = new HashSet<>();

        Conn(String channel, int localUid, IRtcEngineEventHandler handler) {
            this.channel = channel;
            this.localUid = localUid;
            this.handler = handler;
        }

        /** True while the remote audio of uid reaches the speaker on this connection. */
        public boolean audioOn(int uid) {
            Integer volume = volumes.get(uid);
            return joined && subscribeAudio && !muteAllAudio && !mutedAudio.contains(uid) && (volume == null || volume > 0);
        }

        public boolean videoOn(int uid) {
            return joined && subscribeVideo && !muteAllVideo && !mutedVideo.contains(uid);
        }

        public View viewOf(int uid) {
            return canvases.get(uid);
        }
    }

    private static final Map<String, Set<Integer>> HOSTS = new HashMap<>();
    private static final Set<String> REJECTED_TOKENS = new HashSet<>();
    private static RtcStandIn current;
    private static int createdCount;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private Conn defaultConn;
    private final Map<RtcConnection, Conn> exConns = new IdentityHashMap<>();
    private boolean destroyed;

    private RtcStandIn(RtcEngineConfig config) {
        this.handler = config.mEventHandler;
    }

    static synchronized RtcStandIn newEngine(RtcEngineConfig config) {
        current = new RtcStandIn(config);
        createdCount++;
        return current;
    }

    static synchronized void destroyCurrent() {
        if (current != null) current.destroyed = true;
        current = null;
    }

    // ---- controls and queries for runs and tests ----

    public static synchronized RtcStandIn current() {
        return current;
    }

    public static synchronized void reset() {
        HOSTS.clear();
        REJECTED_TOKENS.clear();
        current = null;
        createdCount = 0;
    }

    /** A token the service refuses: a join with it reports onError(110) instead of joining. */
    public static synchronized void rejectToken(String token) {
        REJECTED_TOKENS.add(token);
    }

    public static synchronized void publishHost(String channel, int uid) {
        HOSTS.computeIfAbsent(channel, k -> new LinkedHashSet<>()).add(uid);
        if (current != null) {
            for (Conn conn : current.allConns()) {
                if (conn.joined && conn.channel.equals(channel)) current.seeHost(conn, uid);
            }
        }
    }

    public Conn defaultConnection() {
        return defaultConn;
    }

    /** The joined connections (default first, then Ex) on a channel. */
    public List<Conn> connectionsOn(String channel) {
        List<Conn> out = new ArrayList<>();
        for (Conn conn : allConns()) if (conn.joined && conn.channel.equals(channel)) out.add(conn);
        return out;
    }

    public int exConnectionCount() {
        int n = 0;
        for (Conn conn : exConns.values()) if (conn.joined) n++;
        return n;
    }

    // ---- engine ----

    private List<Conn> allConns() {
        List<Conn> out = new ArrayList<>();
        if (defaultConn != null) out.add(defaultConn);
        out.addAll(exConns.values());
        return out;
    }

    private interface Call {
        void run(IRtcEngineEventHandler handler);
    }

    /**
     * The native SDK calls the event handler on a thread of its own; in this stub every event is
     * posted to the main looper, and events still queued when destroy() runs are dropped.
     */
    private void post(Conn conn, Call call) {
        IRtcEngineEventHandler target = conn.handler;
        if (target == null) return;
        main.post(() -> {
            if (!destroyed) call.run(target);
        });
    }

    private int join(Conn conn, String token, ChannelMediaOptions options) {
        if (destroyed) return -7;
        if (conn.channel == null || conn.channel.isEmpty()) return -2;
        applyOptions(conn, options);
        conn.token = token;
        if (token != null && REJECTED_TOKENS.contains(token)) {
            post(conn, h -> h.onError(110));
            return 0;
        }
        conn.joined = true;
        final int uid = conn.localUid;
        post(conn, h -> h.onJoinChannelSuccess(conn.channel, uid, 0));
        Set<Integer> hosts = HOSTS.get(conn.channel);
        if (hosts != null) for (int host : new ArrayList<>(hosts)) seeHost(conn, host);
        return 0;
    }

    private void seeHost(Conn conn, int host) {
        post(conn, h -> h.onUserJoined(host, 0));
        if (conn.videoOn(host)) {
            post(conn, h -> h.onRemoteVideoStateChanged(host, Constants.REMOTE_VIDEO_STATE_STARTING, 0, 0));
        }
        deliverMedia(conn);
    }

    /** Reports the first frame on a bound view and the first audio frame once their conditions hold. */
    private void deliverMedia(Conn conn) {
        if (!conn.joined) return;
        Set<Integer> hosts = HOSTS.get(conn.channel);
        if (hosts == null) return;
        for (int host : new ArrayList<>(hosts)) {
            if (conn.videoOn(host) && conn.canvases.get(host) != null && conn.framed.add(host)) {
                post(conn, h -> h.onRemoteVideoStateChanged(host, Constants.REMOTE_VIDEO_STATE_DECODING, 0, 0));
                // The native SDK reports the decoded stream's actual width and height here; this
                // stub always reports 720 by 1280.
                post(conn, h -> h.onFirstRemoteVideoFrame(host, 720, 1280, 0));
            }
            if (conn.audioOn(host) && conn.heard.add(host)) {
                post(conn, h -> h.onFirstRemoteAudioFrame(host, 0));
            }
        }
    }

    private static void applyOptions(Conn conn, ChannelMediaOptions options) {
        if (options == null) return;
        if (options.autoSubscribeAudio != null) conn.subscribeAudio = options.autoSubscribeAudio;
        if (options.autoSubscribeVideo != null) conn.subscribeVideo = options.autoSubscribeVideo;
        if (options.token != null) conn.token = options.token;
    }

    private int leave(Conn conn) {
        if (conn == null || !conn.joined) return 0;
        conn.joined = false;
        // The native SDK fills RtcStats with the call's statistics; this stub passes a fresh
        // RtcStats, so totalDuration is 0.
        post(conn, h -> h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    private int setCanvas(Conn conn, VideoCanvas canvas) {
        if (conn == null || canvas == null) return -2;
        View old = conn.canvases.get(canvas.uid);
        if (canvas.view == null) {
            conn.canvases.remove(canvas.uid);
        } else {
            conn.canvases.put(canvas.uid, canvas.view);
        }
        if (old != canvas.view) conn.framed.remove(canvas.uid);
        deliverMedia(conn);
        return 0;
    }

    private static int mute(Set<Integer> set, int uid, boolean muted) {
        if (muted) set.add(uid); else set.remove(uid);
        return 0;
    }

    /**
     * These four only return 0 in this stub; in the native SDK they enable the video or audio
     * module and stop or resume publishing the local audio or video stream.
     */
    @Override public int enableVideo() { return 0; }
    @Override public int enableAudio() { return 0; }
    @Override public int muteLocalAudioStream(boolean muted) { return 0; }
    @Override public int muteLocalVideoStream(boolean muted) { return 0; }

    @Override
    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (defaultConn != null && defaultConn.joined) return -17;
        // With uid 0 the native SDK assigns a uid itself and reports it in onJoinChannelSuccess;
        // this stub uses 100000 plus the number of engines created since reset(), so the first
        // engine joins as 100001.
        defaultConn = new Conn(channelId, uid == 0 ? 100000 + createdCount : uid, handler);
        return join(defaultConn, token, options);
    }

    @Override public int leaveChannel() { return leave(defaultConn); }

    @Override
    public int renewToken(String token) {
        if (defaultConn == null || !defaultConn.joined) return -3;
        defaultConn.token = token;
        return 0;
    }

    @Override
    public int updateChannelMediaOptions(ChannelMediaOptions options) {
        if (defaultConn == null) return -3;
        applyOptions(defaultConn, options);
        deliverMedia(defaultConn);
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        if (defaultConn == null) return -3;
        defaultConn.muteAllAudio = muted;
        deliverMedia(defaultConn);
        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        if (defaultConn == null) return -3;
        defaultConn.muteAllVideo = muted;
        deliverMedia(defaultConn);
        return 0;
    }

    @Override
    public int muteRemoteAudioStream(int uid, boolean muted) {
        return defaultConn == null ? -3 : mute(defaultConn.mutedAudio, uid, muted);
    }

    @Override
    public int muteRemoteVideoStream(int uid, boolean muted) {
        return defaultConn == null ? -3 : mute(defaultConn.mutedVideo, uid, muted);
    }

    @Override
    public int setupRemoteVideo(VideoCanvas canvas) {
        return setCanvas(defaultConn, canvas);
    }

    @Override
    public int joinChannelEx(String token, RtcConnection connection, ChannelMediaOptions options,
                             IRtcEngineEventHandler eventHandler) {
        Conn existing = exConns.get(connection);
        if (existing != null && existing.joined) return -17;
        Conn conn = new Conn(connection.channelId, connection.localUid, eventHandler);
        exConns.put(connection, conn);
        return join(conn, token, options);
    }

    @Override
    public int leaveChannelEx(RtcConnection connection) {
        Conn conn = exConns.remove(connection);
        return leave(conn);
    }

    @Override
    public int updateChannelMediaOptionsEx(ChannelMediaOptions options, RtcConnection connection) {
        Conn conn = exConns.get(connection);
        if (conn == null) return -3;
        applyOptions(conn, options);
        deliverMedia(conn);
        return 0;
    }

    @Override
    public int setupRemoteVideoEx(VideoCanvas canvas, RtcConnection connection) {
        return setCanvas(exConns.get(connection), canvas);
    }

    @Override
    public int muteRemoteAudioStreamEx(int uid, boolean muted, RtcConnection connection) {
        Conn conn = exConns.get(connection);
        if (conn == null) return -3;
        mute(conn.mutedAudio, uid, muted);
        deliverMedia(conn);
        return 0;
    }

    @Override
    public int muteRemoteVideoStreamEx(int uid, boolean muted, RtcConnection connection) {
        Conn conn = exConns.get(connection);
        if (conn == null) return -3;
        mute(conn.mutedVideo, uid, muted);
        deliverMedia(conn);
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreamsEx(boolean muted, RtcConnection connection) {
        Conn conn = exConns.get(connection);
        if (conn == null) return -3;
        conn.muteAllAudio = muted;
        deliverMedia(conn);
        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreamsEx(boolean muted, RtcConnection connection) {
        Conn conn = exConns.get(connection);
        if (conn == null) return -3;
        conn.muteAllVideo = muted;
        deliverMedia(conn);
        return 0;
    }

    @Override
    public int adjustUserPlaybackSignalVolumeEx(int uid, int volume, RtcConnection connection) {
        Conn conn = exConns.get(connection);
        if (conn == null) return -3;
        conn.volumes.put(uid, volume);
        deliverMedia(conn);
        return 0;
    }
}
