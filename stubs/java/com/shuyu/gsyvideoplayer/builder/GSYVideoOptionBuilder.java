// Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder: collects the options the app sets and applies them to a
// player in build().
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Map;

public class GSYVideoOptionBuilder {
    private boolean showFullAnimation = true;
    private boolean needLockFull;
    private boolean autoFullWithSize;
    private boolean startAfterPrepared = true;
    private Map<String, String> mapHeadData;
    private GSYSampleCallBack callBack;

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
        return this;
    }

    public GSYVideoOptionBuilder setStartAfterPrepared(boolean startAfterPrepared) {
        this.startAfterPrepared = startAfterPrepared;
        return this;
    }

    public GSYVideoOptionBuilder setMapHeadData(Map<String, String> mapHeadData) {
        this.mapHeadData = mapHeadData;
        return this;
    }

    /**
     * Takes only a GSYSampleCallBack here, whereas GSYVideoPlayer's builder takes any
     * VideoAllCallBack.
     */
    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Applies just these six options, whereas GSYVideoPlayer's build also passes the URL to the
     * player's setUp.
     */
    public void build(GSYBaseVideoPlayer player) {
        player.setShowFullAnimation(showFullAnimation);
        player.setNeedLockFull(needLockFull);
        player.setAutoFullWithSize(autoFullWithSize);
        player.setStartAfterPrepared(startAfterPrepared);
        player.setMapHeadData(mapHeadData);
        player.setVideoAllCallBack(callBack);
    }
}
