// Stand-in for GSYVideoPlayer's GSYVideoManager: one shared android.media.MediaPlayer (plus temporary managers for
// line switches) whose events go to the listener that owns it, on the main thread.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GSYVideoManager {
    private static GSYVideoManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private MediaPlayer mediaPlayer;
    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private String playTag = "";
    private int playPosition = -22;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) instance = new GSYVideoManager();
        return instance;
    }

    /** A manager of its own that reports to the given listener; used to prepare another line before swapping. */
    public static GSYVideoManager tmpInstance(GSYMediaPlayerListener listener) {
        GSYVideoManager manager = new GSYVideoManager();
        manager.listener = listener;
        return manager;
    }

    public static synchronized void changeManager(GSYVideoManager manager) {
        instance = manager;
    }

    /** Leaves full screen if a full-screen player is showing in the activity; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = activityOf(context);
        if (activity == null) return false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (full == null) return false;
        ((GSYBaseVideoPlayer) full).onBackFullscreen();
        return true;
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYMediaPlayerListener owner = manager.listener;
        manager.releaseMediaPlayer();
        manager.listener = null;
        manager.lastListener = null;
        if (owner != null) owner.onCompletion();
    }

    public static void onPause() {
        GSYMediaPlayerListener owner = instance().listener;
        if (owner != null) owner.onVideoPause();
    }

    public static void onResume() {
        GSYMediaPlayerListener owner = instance().listener;
        if (owner != null) owner.onVideoResume();
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * In this stub the speed, cache, cachePath and overrideExtension arguments are ignored, so
     * playback starts at normal speed straight from the URL. The MediaPlayer is also set up on the
     * calling thread. GSYVideoPlayer instead hands all of these to its chosen player and cache
     * managers on a background handler thread.
     */
    public void prepare(String url, Map<String, String> headers, boolean looping, float speed, boolean cache,
                        File cachePath, String overrideExtension) {
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> { if (listener != null) listener.onPrepared(); });
        player.setOnCompletionListener(mp -> { if (listener != null) listener.onAutoCompletion(); });
        player.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError(what, extra);
            return true;
        });
        player.setOnSeekCompleteListener(mp -> { if (listener != null) listener.onSeekComplete(); });
        player.setOnBufferingUpdateListener((mp, percent) -> { if (listener != null) listener.onBufferingUpdate(percent); });
        player.setOnInfoListener((mp, what, extra) -> {
            if (listener != null) listener.onInfo(what, extra);
            return false;
        });
        player.setOnVideoSizeChangedListener((mp, w, h) -> { if (listener != null) listener.onVideoSizeChanged(); });
        try {
            Map<String, String> sent = new HashMap<>();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) sent.put(e.getKey(), e.getValue());
                }
            }
            player.setDataSource(context, Uri.parse(url), sent);
            player.setLooping(looping);
            player.prepareAsync();
        } catch (Exception e) {
            main.post(() -> { if (listener != null && mediaPlayer == player) listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0); });
        }
    }

    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) mediaPlayer.seekTo((int) position);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getDuration() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void setSpeed(float speed) {
        if (mediaPlayer == null) return;
        try {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (RuntimeException | LinkageError ignored) {
            // not prepared yet: the speed is set again on the next prepare
        }
    }

    public void setDisplay(Surface surface) {
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
}
