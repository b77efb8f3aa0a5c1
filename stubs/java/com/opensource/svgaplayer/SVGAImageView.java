// Stand-in for the SVGA player (com.opensource.svgaplayer.SVGAImageView): plays a parsed animation for `loops`
// rounds (0 = endless) on the main looper, then reports onFinished to its callback.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGAVideoEntity videoItem;
    private boolean animating;
    private int round;
    /**
     * Nothing is drawn here; this timer only counts rounds, while the library renders each frame.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!animating) return;
            round++;
            if (loops > 0 && round >= loops) {
                animating = false;
                if (clearsAfterStop) videoItem = null;
                if (callback != null) callback.onFinished();
            } else {
                if (callback != null) callback.onRepeat();
                main.postDelayed(this, videoItem.durationMs());
            }
        }
    };

    /**
     * Only this constructor exists, so inflating the view from XML fails; the library also has the
     * (Context, AttributeSet) one.
     */
    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGACallback getCallback() { return callback; }
    public void setCallback(SVGACallback callback) { this.callback = callback; }
    public int getLoops() { return loops; }
    public void setLoops(int loops) { this.loops = loops; }
    public boolean getClearsAfterStop() { return clearsAfterStop; }
    public void setClearsAfterStop(boolean clearsAfterStop) { this.clearsAfterStop = clearsAfterStop; }
    public boolean isAnimating() { return animating; }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void startAnimation() {
        if (videoItem == null) return;
        main.removeCallbacks(tick);
        animating = true;
        round = 0;
        if (callback != null) callback.onStep(0, 0.0);
        main.postDelayed(tick, videoItem.durationMs());
    }

    public void stopAnimation(boolean clear) {
        main.removeCallbacks(tick);
        boolean was = animating;
        animating = false;
        if (clear) videoItem = null;
        if (was && callback != null) callback.onPause();
    }

    public void clear() {
        videoItem = null;
    }
}
