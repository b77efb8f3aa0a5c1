// Stand-in for Tencent VAP (com.tencent.qgame.animplayer.AnimConfig, not served by a Maven registry).
package com.tencent.qgame.animplayer;

public class AnimConfig {
    public int fps = 25;
    public int totalFrames;
    public boolean isMix;
}
