// Stand-in for GSYVideoPlayer's PlayerFactory: remembers the player manager class the app chooses (the stand-in
// plays through android.media.MediaPlayer whatever is chosen).
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
