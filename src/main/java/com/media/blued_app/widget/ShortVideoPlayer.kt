/*
 * Wraps the GSY standard player so short videos start only after a stream has been chosen.
 * setPlayData sets the referer header and asks hlsSession for a stream; its callback sets up the
 * base player and marks streamReady. startPlay marks playPending, and startIfReady plays only when
 * both flags are true, so whichever step finishes last starts playback. onError retries the chosen
 * stream once as m3u8, and dragging the seek bar moves a time preview with the thumb.
 */
package com.media.blued_app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.media.blued_app.R
import com.media.blued_app.ext.loadImage
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class ShortVideoPlayer : StandardGSYVideoPlayer {

    /**
     * Owns stream selection for the current source; it is released in resetPlayer and
     * onDetachedFromWindow.
     */
    val hlsSession = HlsPlaybackSession()

    lateinit var mPreviewLayout: RelativeLayout

    lateinit var mPreView: TextView

    /**
     * Holds the playback position captured in onCompletion, before the base class handles
     * completion.
     */
    var videoPlayTime = 0L

    private val previewEnabled = true

    private var coverImage: ImageView? = null

    /**
     * True once a stream URL has been set up on the base player; startIfReady needs it together
     * with playPending.
     */
    private var streamReady = false

    private var playPending = false

    private var errorRetried = false

    /**
     * Start offset taken in startPlay: the base seek position when restoreProgress is set, else 0.
     */
    private var seekOnStart = 0L

    // 续播：开始时跳到 seekOnStart
    var restoreProgress = false

    /**
     * Progress from the latest user drag during playback; -2 means none was recorded, so
     * onStopTrackingTouch leaves the bar as it is.
     */
    private var touchProgress = -2

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setPlayData(dataSource: String?, referer: String?) {
        if (referer.isNullOrEmpty()) {
            mMapHeadData.remove("referer")
        } else {
            mMapHeadData["referer"] = referer
        }
        // These three flags are reset so a start request or retry from the previous source cannot
        // carry over.
        streamReady = false
        playPending = false
        errorRetried = false
        // Passes a copy of the headers. In the callback, non-HLS streams get a null override,
        // clearing any m3u8 override left by an earlier stream or an onError retry.
        hlsSession.selectStream(this, dataSource, HashMap(mMapHeadData)) { stream ->
            setOverrideExtension(if (stream.isHls) "m3u8" else null)
            super@ShortVideoPlayer.setUp(stream.url, false, "")
            streamReady = true
            startIfReady()
        }
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        setViewShowState(mStartButton, View.INVISIBLE)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        setViewShowState(mStartButton, View.INVISIBLE)
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
    }

    private fun startIfReady() {
        if (!streamReady || !playPending) {
            return
        }
        // Cleared before starting, so a repeated call does not start playback a second time.
        playPending = false
        setSeekOnStart(seekOnStart)
        this.mTouchingProgressBar = false
        this.startPlayLogic()
    }

    override fun getLayoutId(): Int {
        return R.layout.video_clean_player
    }

    override fun init(context: Context?) {
        super.init(context)
        //特殊获取 是否继续播放限流提示
        this.setNeedShowWifiTip(false)
        //重新设置音量，避免触摸调音量问题
        this.mChangeVolume = false
        //重置亮度
        this.mBrightness = false
        //重置位置
        this.mChangePosition = false
        //重置全屏区域触摸区域
        this.mIsTouchWigetFull = false
        //重置触摸区域
        this.mIsTouchWiget = false
        //点击封面可以播放
        this.setThumbPlay(true)
        setShowFullAnimation(false)
        coverImage = findViewById(R.id.thumbImage)
        if (mThumbImageViewLayout != null &&
            (mCurrentState == CURRENT_STATE_NORMAL ||
                    mCurrentState == CURRENT_STATE_ERROR ||
                    mCurrentState == -1)
        ) {
            mThumbImageViewLayout.visibility = VISIBLE
        }
        mPreviewLayout = findViewById(com.shuyu.gsyvideoplayer.R.id.preview_layout)
        mPreView = findViewById(R.id.preview_image)
    }

    override fun onCompletion() {
        videoPlayTime = mCurrentPosition
        super.onCompletion()
    }

    override fun onDetachedFromWindow() {
        // The HLS session is released before the base class detaches, and the base player is
        // released afterwards.
        hlsSession.release()
        super.onDetachedFromWindow()
        release()
    }

    override fun onError(what: Int, extra: Int) {
        // A network change, or a what of 38 or -38, goes straight to the base error handling with
        // no retry.
        if (this.mNetChanged || what == 38 || what == -38) {
            super.onError(what, extra)
            return
        }
        // Otherwise a selected stream is set up again once as m3u8 and started instead of reporting
        // the error.
        val stream = hlsSession.currentStream()
        // errorRetried is reset only in setPlayData, so a second failure on the same source
        // reports the error.
        if (stream != null && !errorRetried) {
            errorRetried = true
            setOverrideExtension("m3u8")
            super.setUp(stream.url, false, "")
            streamReady = true
            playPending = true
            startIfReady()
        } else {
            super.onError(what, extra)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        if (fromUser && previewEnabled) {
            val position = seekBar!!.width  // seekBar 宽度
            // Values are in milliseconds. Duration 4,000,000 at progress 50 gives 2,000,000, shown
            // as 33:20. Duration 8,000,000 at progress 50 gives 4000 s, shown as 01:06:40.
            val currentProgress = (duration * progress) / 100
            // Width minus half the preview image, scaled by progress out of 100: width 500
            // and image 40 give 480 * 50 / 100, so progress 50 puts the preview at 240 px.
            val offset =
                (position - resources.getDimension(com.shuyu.gsyvideoplayer.R.dimen.seek_bar_image) / 2).toInt() * progress / 100
            mPreView.text = when {
                currentProgress / 1000 / 3600 > 0 -> String.format(
                    "%02d:%02d:%02d",
                    (currentProgress / 1000) / 3600,
                    ((currentProgress / 1000) % 3600) / 60,
                    (currentProgress / 1000) % 60
                )
                else -> String.format(
                    "%02d:%02d",
                    ((currentProgress / 1000) % 3600) / 60,
                    (currentProgress / 1000) % 60
                )
            }
            val layoutParams = mPreviewLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = offset
            mPreviewLayout.layoutParams = layoutParams
            // Recorded only after playback has begun, so a drag before the first play sets no seek
            // position.
            if (this.mHadPlay && previewEnabled) {
                touchProgress = progress
            }
        }
    }


    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        super.onStartTrackingTouch(seekBar)
        if (previewEnabled) {
            mPreviewLayout.visibility = VISIBLE
            touchProgress = -2
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (previewEnabled) {
            // Puts the last recorded drag progress back on the bar before the base handler runs.
            if (touchProgress >= 0) {
                seekBar.progress = touchProgress
            }
            super.onStopTrackingTouch(seekBar)
            mPreviewLayout.visibility = GONE
        } else {
            super.onStopTrackingTouch(seekBar)
        }
    }

    override fun onVideoReset() {
        super.onVideoReset()
        changeUiToPauseShow()
        setPlayTag(null)
        setPlayPosition(-22)
        mPauseBeforePrepared = false
    }

    /** 请求开始播放：码流选好后立即开始 */
    fun startPlay() {
        // 续播位置由调用方经 player.seekOnStart 设在基类上
        seekOnStart = if (restoreProgress) super.getSeekOnStart() else 0L
        playPending = true
        startIfReady()
    }

    /** 换视频前释放当前播放并回到初始状态 */
    fun resetPlayer() {
        hlsSession.release()
        streamReady = false
        playPending = false
        // The next startPlay begins at 0 unless the caller sets restoreProgress again.
        restoreProgress = false
        // The base player is released before onVideoReset switches the UI to pause and clears the
        // play tag.
        release()
        onVideoReset()
    }

    fun setCoverUrl(coverUrl: String?) {
        coverImage?.loadImage(coverUrl)
    }

    /**
     * Sets the same gesture flags that init clears back to false.
     */
    fun resetTouchFlags() {
        this.mChangeVolume = false
        this.mBrightness = false
        this.mChangePosition = false
        this.mIsTouchWigetFull = false
        this.mIsTouchWiget = false
    }
}
