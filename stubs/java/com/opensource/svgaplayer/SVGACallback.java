// Stand-in for the SVGA player (com.opensource.svgaplayer, not served by a Maven registry): playback callback.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();
    void onFinished();
    void onRepeat();
    void onStep(int frame, double percentage);
}
