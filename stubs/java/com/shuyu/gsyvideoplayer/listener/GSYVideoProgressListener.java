// Stand-in for GSYVideoPlayer's GSYVideoProgressListener: the player's progress ticks while it plays.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
