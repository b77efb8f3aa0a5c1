// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer: full screen as a second instance of the same player class laid
// over the activity's content; the shared manager reports to it until GSYVideoManager.backFromWindowFull or
// onBackFullscreen hands playback back.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public abstract class GSYBaseVideoPlayer extends GSYVideoPlayer {
    public static final int FULLSCREEN_ID = 0x7f7f0f01;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getEnlargeImageRes() {
        // Gives 0 in this stub, unlike GSYVideoPlayer, which falls back to its own enlarge
        // drawable, so a subclass must override this to get an icon.
        return 0;
    }

    public int getShrinkImageRes() {
        // Gives 0 here, unlike the library's default shrink drawable, so startWindowFullscreen
        // leaves the full-screen button's image alone unless a subclass overrides this.
        return 0;
    }

    private ViewGroup contentView() {
        Context context = getActivityContext();
        return context instanceof Activity ? ((Activity) context).findViewById(android.R.id.content) : null;
    }

    private GSYBaseVideoPlayer fullPlayer() {
        ViewGroup content = contentView();
        View full = content == null ? null : content.findViewById(FULLSCREEN_ID);
        return full instanceof GSYBaseVideoPlayer && full != this ? (GSYBaseVideoPlayer) full : null;
    }

    /** The full-screen player while one is showing, else this one. */
    public GSYVideoPlayer getCurrentPlayer() {
        GSYBaseVideoPlayer full = mIfCurrentIsFullscreen ? null : fullPlayer();
        return full != null ? full : this;
    }

    /**
     * The context, actionBar and statusBar arguments are ignored in this stub, so no bar gets
     * hidden, unlike GSYVideoPlayer, which hides the bars as these flags ask.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        ViewGroup content = contentView();
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(getActivityContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.setId(FULLSCREEN_ID);
        full.mIfCurrentIsFullscreen = true;
        full.mUrl = mUrl;
        full.mOriginUrl = mOriginUrl;
        full.mTitle = mTitle;
        full.mCache = mCache;
        full.mCachePath = mCachePath;
        full.mMapHeadData.putAll(mMapHeadData);
        full.mSpeed = mSpeed;
        full.mPlayTag = mPlayTag;
        full.mHadPlay = mHadPlay;
        full.mCurrentPosition = mCurrentPosition;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mGSYVideoProgressListener = mGSYVideoProgressListener;
        if (full.mFullscreenButton instanceof ImageView && getShrinkImageRes() != 0) {
            ((ImageView) full.mFullscreenButton).setImageResource(getShrinkImageRes());
        }
        if (content != null) {
            content.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        GSYVideoManager manager = getGSYVideoManager();
        if (manager.listener() == this) {
            manager.setLastListener(this);
            manager.setListener(full);
        }
        full.setStateAndUi(mCurrentState);
        cancelProgressTimer();
        return full;
    }

    /** Called on the normal-size player when the full-screen one (gsyVideoPlayer, the view oldF) leaves vp. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (vp != null && oldF != null) vp.removeView(oldF);
        mCurrentPosition = gsyVideoPlayer.mCurrentPosition;
        mSpeed = gsyVideoPlayer.mSpeed;
        setStateAndUi(gsyVideoPlayer.mCurrentState);
    }

    public void backFromFull(Context context) {
        if (mIfCurrentIsFullscreen) {
            onBackFullscreen();
            return;
        }
        GSYBaseVideoPlayer full = fullPlayer();
        if (full != null) full.onBackFullscreen();
    }

    /** On the full-screen player: hands playback back to the normal-size player and leaves. */
    @Override
    public void onBackFullscreen() {
        if (!mIfCurrentIsFullscreen) {
            backFromFull(getContext());
            return;
        }
        GSYVideoManager manager = getGSYVideoManager();
        GSYBaseVideoPlayer small = manager.lastListener() instanceof GSYBaseVideoPlayer
                ? (GSYBaseVideoPlayer) manager.lastListener() : null;
        cancelProgressTimer();
        ViewGroup parent = (ViewGroup) getParent();
        if (small == null) {
            if (parent != null) parent.removeView(this);
            return;
        }
        if (manager.listener() == this) manager.setListener(small);
        manager.setLastListener(null);
        small.resolveNormalVideoShow(this, parent, this);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, small);
    }
}
