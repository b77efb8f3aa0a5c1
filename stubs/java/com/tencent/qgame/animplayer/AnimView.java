// Stand-in for Tencent VAP (com.tencent.qgame.animplayer.AnimView): "plays" an mp4 file or asset for the set
// number of loops (5 frames at 25 fps each) on the main looper and reports config/start/render/complete/destroy,
// or onFailed for a missing or empty source.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Nothing is decoded or drawn, unlike VAP: a source only has to be readable and non-empty,
 * onVideoRender fires once with frame 0 whatever the file holds, and scale type, mute, version-1
 * and video mode are stored without changing playback.
 */
public class AnimView extends FrameLayout {
    public static final int ERROR_FILE_NOT_EXISTS = 10007;
    private static final long LOOP_MS = 200L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IAnimListener listener;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private int loop = 1;
    private boolean mute;
    private boolean version1;
    private int videoMode;
    private int session;
    private boolean running;

    public AnimView(Context context) {
        super(context);
    }

    public void setAnimListener(IAnimListener listener) { this.listener = listener; }
    public void setScaleType(ScaleType type) { this.scaleType = type; }
    public void setLoop(int loop) { this.loop = loop; }
    public void setMute(boolean mute) { this.mute = mute; }
    public void enableVersion1(boolean enable) { this.version1 = enable; }
    public void setVideoMode(int mode) { this.videoMode = mode; }
    public boolean isRunning() { return running; }

    public void startPlay(File file) {
        start(file != null && file.isFile() && file.length() > 0, String.valueOf(file));
    }

    public void startPlay(AssetManager assetManager, String assetsPath) {
        boolean ok;
        try (InputStream in = assetManager.open(assetsPath)) {
            ok = in.read() >= 0;
        } catch (IOException e) {
            ok = false;
        }
        start(ok, assetsPath);
    }

    public void stopPlay() {
        session++;
        if (running) {
            running = false;
            IAnimListener l = listener;
            if (l != null) main.post(l::onVideoDestroy);
        }
    }

    private void start(boolean readable, String source) {
        final int mine = ++session;
        final IAnimListener l = listener;
        if (!readable) {
            if (l != null) main.post(() -> l.onFailed(ERROR_FILE_NOT_EXISTS, "file not exists: " + source));
            return;
        }
        running = true;
        final AnimConfig config = new AnimConfig();
        config.totalFrames = 5;
        main.post(() -> {
            if (mine != session || l == null) return;
            if (!l.onVideoConfigReady(config)) {
                running = false;
                return;
            }
            l.onVideoStart();
            l.onVideoRender(0, config);
        });
        long total = LOOP_MS * Math.max(loop, 1);
        main.postDelayed(() -> {
            if (mine != session) return;
            running = false;
            if (l != null) {
                l.onVideoComplete();
                l.onVideoDestroy();
            }
        }, total);
    }
}
