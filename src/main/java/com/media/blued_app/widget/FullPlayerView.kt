/*
 * Extends the GSY standard player with playback across several source lines, HLS stream selection,
 * a speed menu, a mute toggle, a drag preview of the seek time, right-half swipe volume and
 * long-press 3x speed. setUpLines starts playback; for an HLS line, hlsSession.select picks a
 * stream asynchronously, and startPlayLogic is held back through pendingPlay until
 * setUpStreamSource runs. A line switch prepares a temporary GSYVideoManager (switchManager) whose
 * gsyListener starts it, seeks to the current position and, once the seek completes, makes it the
 * global manager and releases the old one. Errors move to the next HLS stream, then to the next
 * line, and finally back to lastLineIndex. Entering fullscreen copies line, HLS and UI state into
 * the new player, and leaving it copies them back and calls setUpLines again.
 */
package com.media.blued_app.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.databinding.ItemSpeedTvBinding
import com.media.blued_app.entity.VideoLine
import com.media.blued_app.ext.load
import com.media.blued_app.ext.onClick
import com.media.common.base.util.ToastUtil
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import java.io.File
import kotlin.LazyThreadSafetyMode
import kotlin.Lazy
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 全屏播放界面
 *
 */
open class FullPlayerView : StandardGSYVideoPlayer, GSYVideoProgressListener {
    /**
     * Copied into the fullscreen player, where it decides whether the next button is shown.
     */
    var hasNext = false
    /**
     * Flipped by the sound button and copied into the fullscreen player.
     */
    var isMuted = false
    /**
     * Index into lines of the line in use. setUpLines reads url[currentLineIndex], so the list
     * passed there must contain this index.
     */
    var currentLineIndex = firstIndex
    /**
     * The lateinit views are assigned in init. Reading one before init runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var switchLineText: TextView
    lateinit var soundButton: ImageView
    lateinit var errorText: TextView
    lateinit var nextButton: TextView
    lateinit var previewLayout: RelativeLayout //自定义的预览图组件
    lateinit var guideLayout: LinearLayout //全屏时的操作引导
    lateinit var previewTimeText: TextView
    lateinit var coverView: AppCompatImageView
    lateinit var speedList: RecyclerView
    lateinit var lineList: RecyclerView
    /**
     * Created and added as a child in init. Swipe volume and showVolumeDialog show it, and
     * dismissVolumeDialog hides it.
     */
    var volumeText: TextView? = null
    /**
     * Set on ACTION_DOWN in the right half of the view. While true, the move and up events are
     * used for volume.
     */
    private var isAdjustingVolume = false
    /**
     * Starting finger position and music-stream volume at ACTION_DOWN. Each move is measured from
     * these, not from the previous event.
     */
    private var touchStartY = 0f
    private var startVolume = 0
    /**
     * Maximum music-stream volume, read once in init. It scales swipe distance to volume steps.
     */
    private var maxVolume = 0
    private var audioManager: AudioManager? = null
    /**
     * Run by the next button. It is copied into the fullscreen player so that player's button does
     * the same thing.
     */
    var completeCallback: (() -> Unit)? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The LiveData is created lazily on first access, so every call returns the same instance.
     */
    fun getPlayComplete() = playCompleteLazy.value

    /**
     * Leaves fullscreen first, then hides both bars and both menus, then publishes true.
     * LiveData.setValue must be called on the main thread.
     */
    override fun changeUiToCompleteShow() {
        backFromFull(context)
        super.changeUiToCompleteShow()
        mBottomContainer.setVisibility(View.GONE)
        mTopContainer.setVisibility(View.GONE)
        speedList.setVisibility(View.GONE)
        lineList.setVisibility(View.GONE)
        getPlayComplete().value = true
    }

    /**
     * If currentLineIndex is the last index, only a toast is shown; otherwise it moves to the next
     * line. Example: with 3 lines at index 1 it calls switchLine(lines[2]); at index 2 it only
     * shows the toast.
     */
    override fun changeUiToError() {
        super.changeUiToError()
        errorText.text = "线路问题……"
        errorText.visibility = View.VISIBLE
        // 清晰度切换失败回调
        if (currentLineIndex == lines.size - 1) {
            // 如果是最后一个线路
            ToastUtil.show("切换线路失败,使用当前线路播放")
        } else {
            // The message is replaced before the switch starts, so the user sees the switching
            // text while the next line loads.
            errorText.text = "当前线路差,正在切换线路……"
            switchLine(lines[currentLineIndex + 1])
        }
    }

    /**
     * The line label and the sound button show only in fullscreen.
     */
    override fun changeUiToNormal() {
        super.changeUiToNormal()
        switchLineText.visibility = if (isIfCurrentIsFullscreen) View.VISIBLE else View.GONE
        errorText.visibility = View.GONE
        soundButton.visibility = if (isIfCurrentIsFullscreen) View.VISIBLE else View.GONE
    }

    /**
     * When false, the pause, buffering and playing UI overrides keep the bottom bar hidden.
     */
    var showBottom = true

    /**
     * 全屏时将对应处理参数逻辑赋给全屏播放器
     */
    override fun startWindowFullscreen(context: Context, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        // super builds a separate player for fullscreen. The fields below carry over the line
        // index, the line list, the cover, the guide, mute, preview, next and the HLS selection,
        // so the fullscreen copy keeps playing from the same source.
        val fullFlag = super.startWindowFullscreen(context, actionBar, statusBar) as FullPlayerView
        fullFlag.currentLineIndex = this.currentLineIndex
        fullFlag.lines = lines
        fullFlag.coverUrl = coverUrl
        fullFlag.guideShown = guideShown
        fullFlag.isMuted = isMuted
        fullFlag.previewEnabled = previewEnabled
        fullFlag.hasNext = hasNext
        fullFlag.completeCallback = completeCallback
        fullFlag.hlsSession.copyFrom(hlsSession)
        fullFlag.guideShown = guideShown
        switchLineText.visibility = View.VISIBLE
        fullFlag.nextButton.visibility = if (hasNext) View.VISIBLE else View.GONE
        // The guide is shown only while guideShown is true; hideAllWidget clears the flag and
        // hides it again.
        if (guideShown) fullFlag.guideLayout.visibility = View.VISIBLE
        soundButton.visibility = View.VISIBLE
        return fullFlag
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        mBottomContainer.visibility = if (showBottom) View.VISIBLE else View.GONE
    }

    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        mBottomContainer.visibility = if (showBottom) View.VISIBLE else View.GONE
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        mBottomContainer.visibility = if (showBottom) View.VISIBLE else View.GONE
    }

    /**
     * The bottom bar is hidden and the thumbnail shown until the source is ready.
     */
    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        mBottomContainer.visibility = View.GONE
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
    }

    /**
     * Replaces the library's volume dialog: only the overlay TextView is hidden.
     */
    override fun dismissVolumeDialog() {
        volumeText?.visibility = GONE
    }

    /**
     * In fullscreen with the guide visible, guideShown is cleared at once. The layout is hidden
     * 500 ms later, and GlobalData.firstGuideStore is set to false on a GlobalScope coroutine;
     * guideShown starts from that value, so later players do not show the guide. The sound button
     * hides every time the widgets hide.
     */
    override fun hideAllWidget() {
        super.hideAllWidget()
        if (mIfCurrentIsFullscreen && guideLayout.visibility == View.VISIBLE) {
            guideShown = false
            // 引导展示过后隐藏，并记录不再展示
            guideLayout.postDelayed({
                guideLayout.visibility = View.GONE
                GlobalScope.launch {
                    GlobalData.firstGuideStore = false
                }
            }, 500)
        }
        soundButton.visibility = View.GONE
    }

    /**
     * Set by setUpLines and startWindowFullscreen. currentLineIndex and lastLineIndex index into
     * it, and lines are found in it with indexOf, which uses VideoLine equality.
     */
    private var lines: List<VideoLine> = ArrayList()

    /**
     * Kept so resolveNormalVideoShow can pass the cover back to setUpLines.
     */
    private var coverUrl = ""

    /**
     * Holds the HLS stream candidates for the current URL. This code treats null from nextStream
     * as no stream left to try. It is reset for non-HLS lines and on detach.
     */
    private val hlsSession = HlsPlaybackSession()

    /**
     * True from switchToStreamSource until switchToLine runs. While true, clicks on the line label
     * are ignored.
     */
    var isSwitching = false

    /**
     * Temporary manager that prepares a new line; null when no switch is in progress. The manager
     * callbacks in gsyListener act on it.
     */
    var switchManager: GSYVideoManager? = null

    /**
     * Line index to go back to when a switch fails completely.
     */
    private var lastLineIndex = 0

    // 当前正在使用HLS码流选择，选择完成前暂缓播放
    private var usingHls = false

    // 码流选择期间收到的播放请求
    private var pendingPlay = false

    /**
     * Line whose HLS streams a switch is trying. setUpLines clears it, so stream retries inside
     * gsyListener.onError happen only for switches started by switchToStreamSource.
     */
    private var currentLine: VideoLine? = null

    /**
     * Starts from the stored first-guide flag.
     */
    var guideShown: Boolean = GlobalData.firstGuideStore

    /**
     * Passed only to the temporary manager made in switchToStreamSource, so these callbacks
     * describe the line being switched to, not the one on screen.
     */
    private val gsyListener: GSYMediaPlayerListener = object : GSYMediaPlayerListener {
        override fun onPrepared() {
            // Starts the new manager and seeks it to the main player's position, so the new line
            // resumes at the same point. The seek's completion then triggers the handover in
            // onSeekComplete.
            switchManager?.let { manager ->
                manager.start()
                manager.seekTo(currentPositionWhenPlaying.toLong())
            }
        }

        override fun onAutoCompletion() {
        }

        override fun onCompletion() {
        }

        override fun onBufferingUpdate(percent: Int) {}

        // Ignores seek callbacks that arrive after the switch was cleared. The order matters:
        // changeManager makes the new manager global, then the listeners move across, then the
        // surface is detached from the old manager before the new one takes it. The old manager is
        // released last, after switchToLine has reset the switching state.
        override fun onSeekComplete() {
            if (switchManager == null) return
            val old = GSYVideoManager.instance()
            GSYVideoManager.changeManager(switchManager)
            switchManager?.let { manager ->
                manager.setLastListener(old.lastListener())
                manager.setListener(old.listener())
                old.setDisplay(null)
                manager.setDisplay(mSurface)
                // the new line plays (also after an error on the old one: the error fallback ends here)
                setStateAndUi(CURRENT_STATE_PLAYING)
                changeUiToPlayingClear()
                // 传递代理播放属性
                switchToLine()
                // 销毁原来的播放管理器
                old.releaseMediaPlayer()
            }
        }

        // The first recovery step stays on the same line. The failed temporary manager is released
        // before a new one is prepared for the next stream, and resetsToLine0 = true leaves
        // lastLineIndex unchanged.
        override fun onError(what: Int, extra: Int) {
            // 还有可用的HLS码流时换码流重试
            val stream = hlsSession.nextStream()
            val line = currentLine
            if (stream != null && line != null) {
                switchManager?.releaseMediaPlayer()
                switchToStreamSource(line, stream, resetsToLine0 = true)
                return
            }
            // Captured because changeUiToError may call switchLine, which replaces switchManager
            // and sets lastLineIndex to the failed line.
            val previousIndex = lastLineIndex
            val failedManager = switchManager
            changeUiToError()
            // changeUiToError may already have started a switch to the next line; that switch
            // continues and keeps the line that was playing before as its fallback.
            if (switchManager !== failedManager) {
                lastLineIndex = previousIndex
                failedManager?.releaseMediaPlayer()
                return
            }
            // No new switch was started, so the index goes back to the line that was playing and
            // the failed manager is released.
            currentLineIndex = lastLineIndex
            switchManager?.releaseMediaPlayer()
            // The line that was playing before goes on, so its URL replaces the failed one's.
            mUrl = lines[currentLineIndex].playUrl
            mOriginUrl = mUrl
            // Posting runs the label and flag reset on a later main-loop pass, after this error
            // callback has returned.
            post { switchToLine() }
        }

        override fun onInfo(what: Int, extra: Int) {}

        override fun onVideoSizeChanged() {}

        override fun onBackFullscreen() {}

        override fun onVideoPause() {}

        override fun onVideoResume() {}

        override fun onVideoResume(seek: Boolean) {}
    }

    /**
     * Clears the switch state and shows the name of lines[currentLineIndex] on the label, or an
     * empty string when the name is null. Called after a successful handover, after a failed
     * switch, and through the companion.
     */
    private fun switchToLine() {
        isSwitching = false
        this.switchManager = null
        val lineName = lines[currentLineIndex].name ?: ""
        val playUrl = lines[currentLineIndex].playUrl
        switchLineText.text = lineName
        val cacheWithPlay = mCache //视频缓存到本地
        val cachePath = mCachePath //视频缓存的目录
        if (this.switchManager != null) {
            mCache = cacheWithPlay
            mCachePath = cachePath
            mUrl = playUrl
            mOriginUrl = mUrl
        }
    }

    private fun setUpStreamSource(
        stream: HlsPlaybackSession.Stream,
        cache: Boolean,
        cachePath: File?,
        title: String?,
        shouldStart: Boolean
    ) {
        usingHls = false
        pendingPlay = false
        setOverrideExtension(if (stream.isM3u8) "m3u8" else null)
        val cacheWithPlay = if (stream.isM3u8) false else cache
        super.setUp(stream.url, cacheWithPlay, cachePath, title)
        if (shouldStart) {
            // Calls super directly, so the usingHls check in this class's startPlayLogic is
            // skipped.
            super.startPlayLogic()
        }
    }

    // 用临时播放管理器预加载新线路，准备好后再切换过去
    private fun switchToStreamSource(
        line: VideoLine,
        stream: HlsPlaybackSession.Stream,
        resetsToLine0: Boolean
    ) {
        // A line not in lines ends the switch here with no state changed.
        val newIndex = lines.indexOf(line)
        if (newIndex < 0) return
        val lineName = line.name ?: ""
        val playUrl = stream.url
        cancelProgressTimer()
        hideAllWidget()
        mTitle?.let { title -> mTitleTextView?.text = title }
        // false means a new switch: the current line becomes the fallback. true means a retry of
        // another stream of the same line, so the fallback from the original switch is kept.
        if (!resetsToLine0) {
            lastLineIndex = currentLineIndex
        }
        isSwitching = true
        switchLineText.text = lineName
        currentLineIndex = newIndex
        currentLine = line
        // The temporary manager reports to gsyListener and gets the application context.
        switchManager = GSYVideoManager.tmpInstance(gsyListener)
        switchManager?.initContext(context.applicationContext)
        val isM3u8 = stream.isM3u8
        val cacheWithPlay = if (isM3u8) false else mCache
        val cachePath = mCachePath
        val manager = switchManager
        // Points the main player's URL and cache settings at the new stream before it is ready, so
        // later setup or error handling sees the stream being switched to.
        if (manager != null) {
            mCache = cacheWithPlay
            mCachePath = cachePath
            mOriginUrl = playUrl
            mUrl = playUrl
        }
        // Prepares with the m3u8 extension override for HLS streams. The buffering UI stays on
        // until onSeekComplete swaps managers.
        manager?.prepare(mUrl, mapHeadData, mLooping, mSpeed, mCache, mCachePath, if (isM3u8) "m3u8" else null)
        changeUiToPlayingBufferingShow()
    }

    /**
     * The cover is loaded into currentPlayer's cover view, which may be the fullscreen copy.
     * Non-HLS URLs use the normal setup with the given cache settings. HLS URLs set usingHls, so
     * startPlayLogic waits for select to deliver a stream. They also set up the raw URL without
     * caching, which stays in use until that stream arrives.
     */
    fun setUpLines(
        url: List<VideoLine>,
        cacheWithPlay: Boolean,
        cachePath: File?,
        title: String?,
        imgUrl: String
    ) {
        lines = url
        coverUrl = imgUrl
        val gsyVideoPlayer = currentPlayer as FullPlayerView
        gsyVideoPlayer.coverView.load(imgUrl)
        val firstLineUrl = url[currentLineIndex].playUrl
        currentLine = null
        if (!HlsPlaybackSession.isHlsUrl(firstLineUrl)) {
            hlsSession.reset()
            usingHls = false
            super.setUp(firstLineUrl, cacheWithPlay, cachePath, title)
            return
        }
        usingHls = true
        pendingPlay = false
        setOverrideExtension("m3u8")
        super.setUp(firstLineUrl, false, cachePath, title)
        // A copy of the request headers is passed, so changes made to them during the asynchronous
        // selection do not affect the player's own map.
        hlsSession.select(this, firstLineUrl, HashMap(mMapHeadData)) { stream ->
            setUpStreamSource(stream, cacheWithPlay, cachePath, title, pendingPlay)
        }
    }

    /*switch source*/
    fun switchLine(videoLine: VideoLine) {
        // An unknown line gives -1, which passes the equality check; for a non-HLS URL,
        // switchToStreamSource then stops because the index is negative.
        val newIndex = lines.indexOf(videoLine)
        if (currentLineIndex == newIndex) return
        // Switching is allowed only while playing, paused or in error, because the new manager
        // seeks to the current position.
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE && mCurrentState != CURRENT_STATE_ERROR) return

        val rawUrl = videoLine.playUrl
        // A non-HLS URL is wrapped as a single non-m3u8 stream and switched to at once. An HLS URL
        // first goes through asynchronous selection.
        if (!HlsPlaybackSession.isHlsUrl(rawUrl)) {
            hlsSession.reset()
            switchToStreamSource(
                videoLine,
                HlsPlaybackSession.Stream(url = rawUrl, isM3u8 = false),
                resetsToLine0 = false
            )
            return
        }
        hlsSession.select(this, rawUrl, HashMap(mMapHeadData)) { stream ->
            switchToStreamSource(line = videoLine, stream = stream, resetsToLine0 = false)
        }
    }

    /**
     * While HLS selection is running, only the request is recorded; setUpStreamSource starts
     * playback when the stream arrives.
     */
    override fun startPlayLogic() {
        if (usingHls) {
            // 码流还未选好，选好后再开始播放
            pendingPlay = true
            return
        }
        super.startPlayLogic()
    }

    override fun getShrinkImageRes() = R.drawable.ic_shrink_fullscreen

    override fun getEnlargeImageRes() = R.drawable.ic_vector_fullscreen

    override fun getLayoutId() = R.layout.full_video

    /**
     * Configures the base player, then wires the views, the menus and the volume overlay. The
     * speed item is selected when the player speed equals the model speed exactly, which works for
     * the exact float values in speeds. A click sets the speed, redraws the items to move the
     * selection and closes the menu.
     */
    override fun init(context: Context) {
        super.init(context)
        setShowFullAnimation(false)
        setRotateViewAuto(false)
        setNeedShowWifiTip(false)
        setSpeed(1f)
        setNeedLockFull(true)
        setAutoFullWithSize(true)
        setDismissControlTime(3000)
        switchLineText = findViewById(R.id.tv_switch_line)
        speedList = findViewById(R.id.rvSpeed)
        speedList.linear().setup {
            addType<Speed>(R.layout.item_speed_tv)
            onBind {
                this.getBinding<ItemSpeedTvBinding>().tv.text = this.getModel<Speed>().name
                this.getBinding<ItemSpeedTvBinding>().tv.isSelected =
                    this@FullPlayerView.speed == this.getModel<Speed>().speed
            }
            R.id.tv.onClick {
                val speedItem: Speed = this.getModel<Speed>()
                this@FullPlayerView.speed = speedItem.speed
                this@setup.notifyDataSetChanged()
                speedList.visibility = View.GONE
            }
        }

        lineList = findViewById(R.id.rvLine)
        lineList.linear().setup {
            addType<VideoLine>(R.layout.item_speed_tv)
            onBind {
                // The width is fixed at 120 dp, and the params are assigned back so the view
                // requests a new layout.
                this.getBinding<ItemSpeedTvBinding>().tv.layoutParams.width = SizeUtils.dp2px(120f)
                this.getBinding<ItemSpeedTvBinding>().tv.layoutParams =
                    this.getBinding<ItemSpeedTvBinding>().tv.layoutParams
                this.getBinding<ItemSpeedTvBinding>().tv.text =
                    this.getModel<VideoLine>().name
            }
            R.id.tv.onClick {
                val line: VideoLine = this.getModel<VideoLine>()
                switchLine(line)
                lineList.visibility = View.GONE
            }
        }

        errorText = findViewById(R.id.tvError)
        nextButton = findViewById(R.id.next)
        nextButton.visibility = if (hasNext) View.VISIBLE else View.GONE
        // Clicks on the line label are ignored before the first play and during a switch. The list
        // is reloaded from lines each time before it is toggled.
        switchLineText.setOnClickListener {
            if (!this@FullPlayerView.mHadPlay || this@FullPlayerView.isSwitching) return@setOnClickListener
            if (!this@FullPlayerView.mHadPlay) return@setOnClickListener
            lineList.models = lines
            lineList.visibility = if (lineList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        nextButton.setOnClickListener {
            completeCallback?.invoke()
        }
        // Each click flips isMuted and the icon and adjusts the music stream, up when leaving mute
        // and down when entering it.
        soundButton = findViewById<ImageView>(R.id.soundView).apply {
            onClick {
                if (isMuted) {
                    // 非静音 要恢复原声
                    isMuted = false
                    soundButton.setImageResource(R.drawable.ic_vector_sound)
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 100, 0)
                } else {
                    isMuted = true
                    soundButton.setImageResource(R.drawable.ic_mute)
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, -100, 0)
                }
            }
        }
        findViewById<TextView>(R.id.velocityView).onClick {
            // 打开时检测数据是否是最新的
            speedList.models = speeds
            speedList.visibility = if (speedList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        guideLayout = findViewById(R.id.guideLayout)
        previewLayout = findViewById(com.shuyu.gsyvideoplayer.R.id.preview_layout)
        previewTimeText = findViewById(R.id.preview_image)

        // One ImageView is both coverView and the base player's thumbnail, so setUpLines loads the
        // cover into the thumbnail shown while preparing.
        val cover = AppCompatImageView(context).apply {
            this.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        coverView = cover
        thumbImageView = cover
        // This view receives onProgress and passes positions to getNotifyReport.
        setGSYVideoProgressListener(this)
        //获取系统音量
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        maxVolume = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        //音量提示
        volumeText = TextView(context).apply {
            setPadding(30, 20, 30, 20)
            gravity = Gravity.CENTER //水平和垂直居中
            setTextColor(Color.WHITE)
            textSize = 18f
            visibility = GONE
        }
        //控件添加
        addView(volumeText)
    }

    /**
     * 是否开启拖动预览功能
     */
    private var previewEnabled = true

    /**
     * 开启预览功能
     */
    fun setOpenPreView(isOpen: Boolean) {
        previewEnabled = isOpen
    }

    /**
     * 拖动预览时记录的进度，-2 表示未记录
     */
    private var seekProgress = -2

    /**
     * 拖动进度
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        if (fromUser && previewEnabled) {
            //拖动预览轴,
            val width = seekBar!!.width
            var time = (duration * progress / 100).toLong()
            // Width minus half the preview image, scaled by progress out of 100: width 1000 and an
            // image dimension of 40 give 980 * 50 / 100 = 490 for progress 50.
            var x = (
                (width - resources.getDimension(com.shuyu.gsyvideoplayer.R.dimen.seek_bar_image) / 2).toInt()
                    * progress / 100
                )
            var date = time / 1000
            val hourse = date / 3600
            val minute: Long = date % 3600 / 60
            val second: Long = date % 60
            val temp: String = if (hourse > 0) {
                String.format("%02d:%02d:%02d", hourse, minute, second)
            } else {
                String.format("%02d:%02d", minute, second)
            }
            previewTimeText.text = temp
            CommonUtil.dip2px(context, 150f)
            CommonUtil.dip2px(context, 100f)
            val layoutParams = previewLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = x
            previewLayout.layoutParams = layoutParams
            //记录下上一个进度
            if (mHadPlay && previewEnabled) {
                seekProgress = progress
            }
        }
    }

    /**
     * 开始拖动进度图
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        super.onStartTrackingTouch(seekBar)
        if (previewEnabled) {
            previewLayout.visibility = View.VISIBLE
            // Clears any progress left from the previous drag.
            seekProgress = -2
        }
    }

    /**
     * 结束拖动进度图
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (previewEnabled) {
            //滑动预览帧的直接,重新设置进去
            if (seekProgress >= 0) {
                // Written back before super, so super seeks to the progress recorded during the
                // drag.
                seekBar.progress = seekProgress
            }
            super.onStopTrackingTouch(seekBar)
            previewLayout.visibility = View.GONE
        } else {
            super.onStopTrackingTouch(seekBar)
        }
    }

    // 全屏未锁定时切换声音按钮的显示
    override fun onClickUiToggle(e: MotionEvent?) {
        super.onClickUiToggle(e)
        // Example: in unlocked fullscreen, a visible button is hidden and a hidden one is shown.
        // When not in fullscreen or when locked, it stays hidden.
        val shouldShow = isIfCurrentIsFullscreen && !mLockCurScreen && soundButton.visibility != VISIBLE
        setViewShowState(soundButton, if (shouldShow) VISIBLE else GONE)
    }

    /**
     * Model for the speed menu, loaded again each time the menu opens.
     */
    val speeds =
        arrayListOf(Speed(2.0f, "极快"), Speed(1.5f, "快"), Speed(1.0f, "正常"), Speed(0.75f, "慢"), Speed(0.5f, "极慢"))

    data class Speed(val speed: Float, val name: String)

    // 上报当前播放位置
    override fun onProgress(progress: Long, secProgress: Long, currentPosition: Long, duration: Long) {
        // Every progress tick publishes the position, and the other values are ignored. setValue
        // must run on the main thread.
        getNotifyReport().value = currentPosition
    }

    /**
     * 播放完成时释放切换用的播放管理器
     */
    override fun onAutoCompletion() {
        super.onAutoCompletion()
        switchManager?.releaseMediaPlayer()
        switchManager = null
    }

    /**
     * Same cleanup when playback ends by any other path.
     */
    override fun onCompletion() {
        super.onCompletion()
        switchManager?.releaseMediaPlayer()
        switchManager = null
    }

    // Error recovery: if another HLS stream is available, retry with it;
    // otherwise fall back to the default error handling.
    override fun onError(what: Int, extra: Int) {
        // A network change and codes 38 and -38 go to the default handling without trying another
        // stream.
        val isNetworkError = mNetChanged || what == 38 || what == -38
        if (isNetworkError) {
            super.onError(what, extra)
            return
        }

        val stream = hlsSession.nextStream()
        if (stream == null) {
            super.onError(what, extra)
            return
        }

        // Restarts at once on the next stream, without caching and with the current title.
        setUpStreamSource(stream, cache = false, cachePath = null, title = mTitle, shouldStart = true)
        return
    }

    override fun onSurfaceAvailable(surface: Surface) {
        super.onSurfaceAvailable(surface)
    }

    override fun onSurfaceSizeChanged(surface: Surface, width: Int, height: Int) {
        super.onSurfaceSizeChanged(surface, width, height)
    }

    /**
     * Only detaches the player's display from the destroyed surface before returning true.
     */
    override fun onSurfaceDestroyed(surface: Surface?): Boolean {
        setDisplay(null)
        return true
    }

    // 右半屏上下滑动调节音量
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only touches the base class marks as landing on the widget are handled here; left-half
        // touches and every other case go to super. Example: height 1000, maxVolume 15 and start
        // 5; moving up 200 gives 0.2 * 15 = 3, so volume 8 and the text shows 53%.
        if (!mIsTouchWiget) return super.onTouchEvent(event)
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> if (x > width / 2) {
                isAdjustingVolume = true
                touchStartY = y
                startVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
            }

            MotionEvent.ACTION_MOVE -> if (isAdjustingVolume) {
                val deltaY = touchStartY - y
                val percent = deltaY / this.height.toFloat()
                val newVolume = (startVolume + (percent * maxVolume)).toInt().coerceIn(0, maxVolume)
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI)
                //这里拼接%
                val dataStr = ((newVolume.toFloat() / maxVolume.toFloat()) * 100).toInt().coerceIn(0, 100).toString() + "%"
                //设置显示内容
                if (volumeText != null) {
                    volumeText?.visibility = VISIBLE
                    volumeText?.text = dataStr
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (isAdjustingVolume) {
                isAdjustingVolume = false
                volumeText?.visibility = GONE
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    // 长按3倍速播放
    override fun touchLongPress(event: MotionEvent?) {
        // Only in fullscreen: currentPlayer is set to 3x and the error text shows the 3x message.
        // onTouch undoes this when the finger lifts.
        super.touchLongPress(event)
        if (this.isIfCurrentIsFullscreen) {
            currentPlayer.setSpeed(3f)
            errorText.text = "3倍速播放中"
            errorText.visibility = View.VISIBLE
        }
    }

    // 当手指松开时，如果处于3倍速状态,恢复为1倍速，并隐藏3倍速播放提示
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v?.id == R.id.surface_container) {
            if (event?.action == MotionEvent.ACTION_UP) {
                if (this.isIfCurrentIsFullscreen && mSpeed == 3f) {
                    // 恢复1倍速
                    currentPlayer.setSpeed(1f)
                    // 隐藏提示
                    errorText.visibility = View.GONE
                }
            }
        }
        return super.onTouch(v, event)
    }

    /**
     * 从全屏退出来
     */
    override fun resolveNormalVideoShow(oldF: View, vp: ViewGroup, gsyVideoPlayer: GSYVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer)
        val old = gsyVideoPlayer as FullPlayerView
        currentLineIndex = old.currentLineIndex
        hlsSession.copyFrom(old.hlsSession)
        setUpLines(lines, mCache, mCachePath, mTitle, coverUrl)
    }

    override fun onDetachedFromWindow() {
        // The HLS session is reset before the base class tears the view down.
        hlsSession.reset()
        super.onDetachedFromWindow()
    }

    // 显示音量百分比
    override fun showVolumeDialog(deltaY: Float, volumePercent: Int) {
        val currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)?.toFloat() ?: 15f
        if (maxVolume <= 0) return
        val progress = ((currentVolume.toFloat() / maxVolume) * 100).toInt().coerceIn(0, 100)
        volumeText?.apply {
            visibility = VISIBLE
            text = "${progress}%"
            val params = layoutParams as? FrameLayout.LayoutParams
            params?.gravity = Gravity.CENTER
            layoutParams = params
        }
    }

    // 手势滑动：调节进度、音量、亮度
    override fun touchSurfaceMove(deltaX: Float, deltaY: Float, y: Float) {
        super.touchSurfaceMove(deltaX, deltaY, y)
        var curWidth = 0
        var curHeight = 0
        if (activityContext != null) {
            curWidth = if (CommonUtil.getCurrentScreenLand(activityContext as Activity?)) mScreenHeight else mScreenWidth
            curHeight = if (CommonUtil.getCurrentScreenLand(activityContext as Activity?)) mScreenWidth else mScreenHeight
        }
        if (mChangePosition) {
            val totalTimeDuration = getDuration()
            // 过长的视频只按10分钟的范围滑动
            val seekTimeDuration =
                if (totalTimeDuration > maxPreviewMillis) maxPreviewMillis.toLong() else totalTimeDuration
            mSeekTimePosition =
                ((seekTimeDuration * deltaX / curWidth) / mSeekRatio + getCurrentPositionWhenAnyTime()).toInt().toLong()
            // The result is kept between 0 and the total duration.
            if (mSeekTimePosition < 0) mSeekTimePosition = 0
            if (mSeekTimePosition > totalTimeDuration) mSeekTimePosition = totalTimeDuration
            val seekTime: String = CommonUtil.stringForTime(mSeekTimePosition)
            val totalTime: String = CommonUtil.stringForTime(totalTimeDuration)
            showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration)
        } else if (mChangeVolume) {
            // Example: height 1000, max 15, down volume 5 and deltaY -100 give rate 100, so the
            // volume is set to 5 + 4.5 = 9 and the shown percentage is 30 + 33 = 63.
            val rate = -deltaY
            val max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            mAudioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC, (mGestureDownVolume + 3 * rate * max / curHeight).toInt(), 0
            )
            val deltaVolume = 3 * rate * 100 / curHeight
            var volumePercent: Int = (deltaVolume + mGestureDownVolume * 100 / max).toInt()
            showVolumeDialog(-rate, volumePercent)
        } else if (!mChangePosition && mBrightness) {
            if (Math.abs(deltaY) > mThreshold) {
                onBrightnessSlide(
                    -deltaY / curHeight
                )
                // mDownY moves to the current point, so the next brightness step is measured from
                // here.
                mDownY = y
            }
        }
    }

    override fun updateStartImage() {
        // Shows the stop icon only while playing, and the play icon in every other state.
        val imageView = mStartButton as ImageView
        when (mCurrentState) {
            CURRENT_STATE_PLAYING -> imageView.setImageResource(R.drawable.icon_shorts_stop)
            CURRENT_STATE_ERROR -> imageView.setImageResource(R.drawable.icon_shorts_play)
            else -> imageView.setImageResource(R.drawable.icon_shorts_play)
        }
    }

    /**
     * Swipe seeking covers at most 10 minutes across the full width, whatever the video length.
     */
    private val maxPreviewMillis = (10 * 60 * 1000)

    /**
     * 获取当前播放位置，获取失败时返回0
     */
    fun getCurrentPositionWhenAnyTime(): Int {
        return try {
            var position = gsyVideoManager.currentPosition.toInt()
            if (position == 0 && mCurrentPosition > 0) {
                position = mCurrentPosition.toInt()
            }
            position
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    companion object {
        /**
         * Starting value of currentLineIndex.
         */
        const val firstIndex = 0

        /**
         * Gives outside callers access to the private label and flag reset.
         */
        fun switchToLine(view: FullPlayerView) = view.switchToLine()

        // 打开线路列表时刷新为当前线路
        fun refreshLineList(view: FullPlayerView) {
            view.lineList.models = view.lines
        }
    }

    /**
     * Public entry point to the protected hideAllWidget.
     */
    fun hideAllWidgetBlock() = hideAllWidget()

    /**
     * The LiveData holders are created lazily. Two use LazyThreadSafetyMode.NONE, so first access
     * must happen on a single thread; currentUrlLazy uses the default synchronized mode.
     */
    private val notifyReportLazy: Lazy<MutableLiveData<Long>> =
        lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Long>() }
    private val currentUrlLazy: Lazy<MutableLiveData<VideoLine>> = lazy { MutableLiveData<VideoLine>() }
    private val playCompleteLazy: Lazy<MutableLiveData<Boolean>> =
        lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Boolean>() }

    /**
     * Returns the line's raw URL, not the selected HLS stream held in mUrl. It throws if lines
     * does not contain currentLineIndex.
     */
    fun getCurrentPlayUrl(): String {
        return lines[currentLineIndex].playUrl
    }

    fun getNotifyReport() = notifyReportLazy.value

    fun getCurrentUrl() = currentUrlLazy.value
}
