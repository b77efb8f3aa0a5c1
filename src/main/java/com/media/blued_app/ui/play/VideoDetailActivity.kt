/*
 * Plays one video chosen by the id in the launching intent, with a two-tab pager beneath the
 * player. loadVideoDetail asks the view model to load the detail, and an observer on its detail
 * LiveData sets up the player lines, the pre-roll ad countdown, the pay or VIP badge and the
 * resume position. Player callbacks and LiveData exposed by the player view then drive orientation
 * changes, analytics events, a 30-second progress-saving loop and pay or VIP prompts at
 * completion. orientationUtils is only assigned in initView, so initView must run before back
 * presses, onDestroy or the fullscreen button touch it.
 */
package com.media.blued_app.ui.play

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.media3.datasource.cache.b_2
import androidx.viewbinding.ViewBinding
import com.datapluse.analyticssdk.annotation.PageRoute
import com.datapluse.analyticssdk.enums.VideoContentTypeEnum
import com.datapluse.analyticssdk.enums.VideoEventEnum
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.binding.bindAdBannerDefaults
import com.media.blued_app.databinding.ActivityVideoDetailBinding
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.dialog.SwitchLineDialog
import com.media.blued_app.dialog.VerifyDialog
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.ext.onClick
import com.media.blued_app.ext.showDialog
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.mine.VipActivity
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.PlaybackHistoryReporter
import com.media.blued_app.utils.buildContentTaxonomy
import com.media.blued_app.utils.trackTabNavigationByFragments
import com.media.common.base.Configs
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseFragment
import com.media.common.base.core.BaseVmActivity
import com.media.common.base.ext.collectWithLifecycle
import com.media.common.base.ext.launchCountdown
import com.media.common.base.util.ToastUtil
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Every handler reads the loaded detail and the selected line back from the view model rather than
 * keeping its own copy, so a reload is seen everywhere at once.
 */
@PageRoute(key = "/video_play", name = "视频播放页")
class VideoDetailActivity : BaseVmActivity<ActivityVideoDetailBinding, VideoViewModel>() {

    override fun fitsSystemWindows(): Boolean = false

    /**
     * A missing extra becomes an empty string, and both the comment tab and every load request are
     * sent that value.
     */
    private val vid: String by lazy { intent.getStringExtra(VID).orEmpty() }
    private val linkId: String by lazy { intent.getStringExtra(LINK_ID).orEmpty() }
    val movieListId: String? by lazy { intent.getStringExtra(MOVIE_LIST_ID) }
    /**
     * Raw resume hint from the launcher, resolved together with the server's playTime into the
     * seek-on-start position.
     */
    private val historyTime: String? by lazy { intent.getStringExtra(HISTORY_TIME) }

    private val titles: Array<String> by lazy { resources.getStringArray(R.array.video_tab) }
    /**
     * The same list feeds the pager adapter and the tab tracking, so tab positions, titles and
     * fragments stay aligned.
     */
    private val fragments: List<BaseFragment<out ViewBinding>> by lazy {
        listOf(VideoDetailFragment(), VideoCommentFragment.newInstance(vid, "movie"))
    }

    /**
     * Holds the running ad countdown, which is cancelled before a newly observed detail starts its
     * own, so two countdowns never both start playback.
     */
    private var movieAdJob: Job? = null

    /**
     * Null or inactive means the next player report may start a new save loop; it is cancelled on
     * pause, on completion and on destroy.
     */
    private var historyJob: Job? = null

    private lateinit var orientationUtils: OrientationUtils

    /**
     * The referer is written here in initView before the map is handed to the option builder, so
     * the player gets it with its first request.
     */
    private val headers = ArrayMap<String, String?>()

    /**
     * Kept so that tapping the switch button again while the dialog is open does not open a second
     * one.
     */
    private var lineDialog: SwitchLineDialog? = null
    /**
     * Last known position in milliseconds, fed by player reports (negatives clamped to 0) and by
     * the player's current position when that is above 0.
     */
    private var playbackPosition = 0L

    companion object {
        private const val VID = "id"
        private const val LINK_ID = "linkId"
        private const val MOVIE_LIST_ID = "movieListId"
        private const val HISTORY_TIME = "historyTime"

        private const val STATUS_CAPTCHA = "captcha"
        private const val STATUS_NEED_BUY = "need_buy"
        private const val STATUS_NEED_VIP = "need_vip"

        /**
         * Null optional arguments are stored as null strings, so getStringExtra returns null for
         * them and vid and linkId fall back to empty strings.
         */
        fun start(
            context: Context,
            id: String,
            linkId: String? = null,
            movieListId: String? = null,
            historyTime: String? = null
        ) {
            val intent = Intent(context, VideoDetailActivity::class.java).apply {
                putExtra(VID, id)
                putExtra(LINK_ID, linkId)
                putExtra(MOVIE_LIST_ID, movieListId)
                putExtra(HISTORY_TIME, historyTime)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Turns "h:m:s", "m:s" or "s" into seconds: "1:02:03" gives 3600 + 120 + 3 = 3723, "02:03"
     * gives 123 and "45" gives 45. Null, empty, four or more parts, or any part that toInt
     * rejects, such as "1:ab", give 0.
     */
    private fun parseDuration(durationStr: String?): Int {
        if (durationStr.isNullOrEmpty()) return 0
        return try {
            val parts = durationStr.split(":")
            when (parts.size) {
                3 -> parts[0].toInt() * 3600 + parts[1].toInt() * 60 + parts[2].toInt()
                2 -> parts[0].toInt() * 60 + parts[1].toInt()
                1 -> parts[0].toInt()
                else -> 0
            }
        } catch (_: Exception) {
            0
        }
    }

    /**
     * A current position of 0 keeps the previously stored value, so a player that has just reset
     * still reports the last real position along with the current video and line ids.
     */
    private fun savePlaybackProgress() {
        val currentPos = binding().playerView.getCurrentPositionWhenAnyTime().toLong()
        if (currentPos > 0) {
            this.playbackPosition = currentPos
        }
        PlaybackHistoryReporter.reportPlayback(
            playbackPositionMs = playbackPosition,
            currentVideoId = viewModel().detail.value?.videoId,
            currentLineId = viewModel().selectedLine.value?.id
        )
    }

    /**
     * The screen returns to portrait first; if the manager reports that it left window fullscreen,
     * the back press is used up and the activity stays open.
     */
    override fun onBackPressed() {
        orientationUtils.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Progress is not saved here, since onPause has already reported it before destruction.
     */
    override fun onDestroy() {
        binding().playerView.release()
        GSYVideoManager.releaseAllVideos()
        orientationUtils.releaseListener()
        historyJob?.cancel()
        super.onDestroy()
    }

    /**
     * Saving comes first, then the player pauses and the save loop stops; the next position report
     * after resuming starts a fresh loop.
     */
    override fun onPause() {
        super.onPause()
        savePlaybackProgress()
        GSYVideoManager.onPause()
        historyJob?.cancel()
        historyJob = null
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    /**
     * The observer runs again on every new detail, such as after a passed captcha or a purchase,
     * so the whole player setup is repeated for each load.
     */
    override fun initData() {
        loadVideoDetail()
        viewModel().detail.observe(this) { detail ->
            if (detail.status == STATUS_CAPTCHA) {
                // a passed captcha loads the detail again
                VerifyDialog { loadVideoDetail() }.show(supportFragmentManager, "dialog")
            }
            // The captcha dialog does not stop this block, so the rest still runs on the detail
            // that asked for the captcha.
            val playerView = binding().playerView
            // Without lines there is no player setup and no ad, but the status badge below is
            // still updated.
            detail.lines?.let { lines ->
                // the player starts on the line the view model selected (the chosen episode, else the server's)
                playerView.currentLineIndex = lines.indexOf(viewModel().selectedLine.value).coerceAtLeast(0)
                playerView.setUpLines(lines, false, null, detail.title, detail.cover.orEmpty())
                playerView.showBottom = false
                // The ad shows only when an ad list exists and adDuration is all digits: "5" gives
                // a 5-step countdown, while "5s" or "" skips the ad and starts playback at once.
                if (!detail.adList.isNullOrEmpty() && detail.adDuration?.let { it.isNotEmpty() && TextUtils.isDigitsOnly(it) } == true) {
                    val adDuration = detail.adDuration?.toInt()
                    binding().movieAd.visibility = View.VISIBLE
                    if (movieAdJob?.isActive == true) {
                        movieAdJob?.cancel()
                    }
                    binding().banner.bindAdBannerDefaults(
                        detail.adList,
                        null,
                        "slot_video_pre_roll",
                        "视频前贴片广告"
                    )
                    // While the countdown runs, tapping the timer opens the VIP screen; for paid
                    // videos this handler is replaced once the countdown ends.
                    binding().timeAd.onClick {
                        VipActivity.start(this@VideoDetailActivity)
                    }
                    // 广告倒计时，结束后允许跳过或直接开始播放
                    movieAdJob =
                        adDuration?.let {
                            // When the countdown ends, a free video hides the ad and starts by
                            // itself, while any other video shows the skip label and waits for a
                            // tap.
                            adDuration.launchCountdown(this@VideoDetailActivity.lifecycleScope, onTick = {
                                binding().timeAd.text = getString(R.string.time_remain1, it)
                            }, onFinish = {
                                binding().timeAd.text = "跳过广告"
                                if (!detail.isFree) {
                                    binding().timeAd.onClick {
                                        binding().movieAd.visibility = View.GONE
                                        playerView.setStartAfterPrepared(true)
                                        playerView.startPlayLogic()
                                    }
                                } else {
                                    binding().movieAd.visibility = View.GONE
                                    playerView.setStartAfterPrepared(true)
                                    playerView.startPlayLogic()
                                }
                            })
                        }
                } else {
                    // The builder disabled start-after-prepare, so it is turned on here just
                    // before playback starts.
                    playerView.setStartAfterPrepared(true)
                    playerView.startPlayLogic()
                }

            }
            // Both locked statuses show payText on the badge in their own colour and leave the
            // bottom controls hidden; any other status shows the controls and hides the badge.
            when (detail.status) {
                STATUS_NEED_BUY -> {
                    binding().tvPayType.setBackgroundResource(R.drawable.btn_yellow_bg)
                    binding().tvPayType.setTextColor(playerView.resources.getColor(R.color.white))
                    binding().tvPayType.visibility = View.VISIBLE
                    binding().tvPayType.text = detail.payText
                }

                STATUS_NEED_VIP -> {
                    binding().tvPayType.setBackgroundResource(R.drawable.btn_blue_bg)
                    binding().tvPayType.setTextColor(playerView.resources.getColor(R.color.white))
                    binding().tvPayType.visibility = View.VISIBLE
                    binding().tvPayType.text = detail.payText
                }

                else -> {
                    playerView.showBottom = true
                    binding().tvPayType.visibility = View.GONE
                }
            }

            // The seek offset comes from the server's playTime and the intent's historyTime
            // through PlaybackHistoryReporter.resolveMillis.
            playerView.setSeekOnStart(PlaybackHistoryReporter.resolveMillis(detail.playTime, historyTime))
        }
    }

    override fun initView() {
        bodyBinding {
            // The page view is reported with the time loadDuration measured, converted to Int.
            AnalyticsHelper.trackPageViewByClass(VideoDetailActivity::class.java, loadDuration().toInt())
        }
        // Works only once lines are loaded; inside the callback, this is the chosen line, which
        // the player switches to before its name is toasted.
        binding().tvSwitch.onClick {
            val d = viewModel().detail.value
            val lines = d?.lines
            if (lines != null) {
                if (lineDialog?.isShowing != true) {
                    lineDialog = SwitchLineDialog(this@VideoDetailActivity, lines) {
                        binding().playerView.switchLine(this)
                        ToastUtil.d("已切换为${this.name}")
                    }
                    lineDialog?.show()
                }
            }
        }

        // In fullscreen the back button only leaves fullscreen; otherwise it closes the screen.
        binding().ivBack.onClick {
            if (binding().playerView.isIfCurrentIsFullscreen()) {
                binding().playerView.onBackFullscreen()
            } else {
                finish()
            }
        }

        headers["referer"] = GlobalData.instance.systemInfo2?.cdnHeader
        binding().pager.adapter = PagerAdapter(fragments, this)
        binding().tabLayout.h(binding().pager, titles)
        binding().tabLayout.trackTabNavigationByFragments(fragments)
        // 初始化方向监听器
        orientationUtils = OrientationUtils(this, binding().playerView)
        // 关闭自动旋转
        orientationUtils.setEnable(false)

        // 配置播放器参数
        GSYVideoOptionBuilder()
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setAutoFullWithSize(true)
            .setStartAfterPrepared(false)
            .setMapHeadData(headers)
            .apply {

                setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onAutoComplete(url: String?, vararg extras: Any) {
                        super.onAutoComplete(url, *extras)
                    }

                    override fun onClickStartIcon(url: String?, vararg extras: Any) {
                        super.onClickStartIcon(url, *extras)
                    }

                    override fun onPrepared(url: String?, vararg extras: Any) {
                        super.onPrepared(url, *extras)
                        // 开启方向监听
                        orientationUtils.setEnable(true)
                        // Reported with zero watch time and zero progress each time the player
                        // reports it is prepared.
                        reportVideoEvent(VideoEventEnum.VIDEO_PLAY, 0, 0)
                    }

                    override fun onQuitFullscreen(url: String?, vararg extras: Any) {
                        super.onQuitFullscreen(url, *extras)
                        orientationUtils.backToProtVideo()
                    }
                })
            }.build(binding().playerView)

        // 全屏按钮配置
        binding().playerView.fullscreenButton.onClick {
            // Orientation is set to portrait and then rotated by a click before the window goes
            // fullscreen with action bar and status bar flags both true.
            orientationUtils.setIsLand(0)
            orientationUtils.resolveByClick()
            binding().playerView.startWindowFullscreen(this@VideoDetailActivity, true, true)
        }

        // On completion the whole duration is sent as watch time with progress 100, so "10:00"
        // reports 600 seconds. Progress is then saved, the loop is stopped and fullscreen is left
        // before any pay or VIP prompt appears.
        binding().playerView.getPlayComplete().observe(this) { completed ->
            if (completed) {
                val detail = viewModel().detail.value ?: return@observe
                val watchTime = parseDuration(detail.duration)
                reportVideoEvent(VideoEventEnum.VIDEO_COMPLETE, watchTime, 100)

                savePlaybackProgress()
                historyJob?.cancel()
                historyJob = null
                if (binding().playerView.isIfCurrentIsFullscreen()) {
                    binding().playerView.onBackFullscreen()
                }
                when (viewModel().detail.value?.status) {
                    STATUS_NEED_BUY -> {
                        showPayDialog(viewModel().detail.value!!)
                    }

                    STATUS_NEED_VIP -> {
                        val dialog = BaseDialog(null).apply {
                            setTitle("温馨提示")
                            setContent("本视频完整版仅限VIP浏览，\n升级会员后可享受更多特权。", center = true)
                            setNegativeButton("取消") {

                            }
                            setPositiveButton("开通VIP") {
                                VipActivity.start(this@VideoDetailActivity)
                            }
                            dismissListener = {

                            }
                        }
                        dialog.showDialog(supportFragmentManager, "official")
                    }
                }
            }
        }

        binding().playerView.getCurrentUrl().observe(this) { }

        // Each report updates the position, and only the first report with no active loop starts
        // saving every 30000 ms until the loop is cancelled.
        binding().playerView.getNotifyReport().observe(this) {
            playbackPosition = if (it < 0) 0 else it
            if (historyJob?.isActive != true) {
                // 每 30 秒保存一次播放进度
                historyJob = lifecycleScope.launch {
                    while (true) {
                        delay(1000 * 30)
                        savePlaybackProgress()
                    }
                }
            }
        }

        // 立即购买按钮点击事件
        binding().tvPayType.onClick {
            // The badge opens the coin purchase prompt for need_buy and the VIP screen for
            // need_vip; other statuses do nothing.
            viewModel().detail.value?.let { detail ->
                when (detail.status) {
                    STATUS_NEED_BUY -> {
                        showPayDialog(detail)
                    }

                    STATUS_NEED_VIP -> {
                        VipActivity.start(this@VideoDetailActivity)
                    }
                }
            }
        }

    }

    /**
     * The opt-in is needed for typeOf<Any>().javaType in the purchase response handling.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun showPayDialog(detail: VideoDetail) {
        val dialog = BaseDialog(null).apply {
            setTitle("温馨提示")
            setContent("支持原创，支持作者！\n支付${detail.price}金币解锁观看完整版。", center = true)
            setNegativeButton("取消") {

            }
            setPositiveButton("立即购买") {
                // Entries with null values are dropped, so when no line is selected only the video
                // id is sent.
                val params = HashMap<String, Any>()
                arrayOf<Pair<String, Any?>>(
                    "id" to vid,
                    "link_id" to viewModel().selectedLine.value?.id
                ).forEach { (key, value) ->
                    if (value != null) {
                        params[key] = value
                    }
                }
                // The doBuy response is decrypted and parsed by the AES converter, and only a
                // successful result shows the toast and reloads the detail.
                RequestRepository.request("movie/doBuy", params)
                    .map { body ->
                        // 响应体经 AES 解密后解析
                        AesResponseBodyConverter<Any>(
                            b_2.h(Any::class.java, Configs.gson()),
                            typeOf<Any>().javaType
                        ).convert(body) as Any
                    }
                    .collectWithLifecycle(this@VideoDetailActivity, {
                        ToastUtil.d("支付成功")
                        // the detail is loaded again, now unlocked
                        loadVideoDetail()
                    })
            }
            dismissListener = {

            }
        }
        dialog.showDialog(supportFragmentManager, "official")
    }

    /**
     * Returns without sending when there is no detail or its id or title is empty. The full
     * duration goes out as behaviorTime, the progress percentage as pageIndex, and the detail's
     * currentLine id as the trace id, which is not the view model's selectedLine. A videoType of
     * "short" marks the event as a short video; any other value marks it as a normal video.
     */
    private fun reportVideoEvent(eventEnum: VideoEventEnum, watchTime: Int, watchProgress: Int) {
        val detail = viewModel().detail.value ?: return
        val videoId = detail.videoId ?: ""
        val title = detail.title ?: ""
        if (videoId.isEmpty() || title.isEmpty()) return

        val duration = parseDuration(detail.duration)
        val contentType = if (detail.videoType == "short") {
            VideoContentTypeEnum.SHORT_VIDEO
        } else {
            VideoContentTypeEnum.VIDEO
        }
        val taxonomy = buildContentTaxonomy(detail.categoryId, detail.categoryName, detail.tags)
        val lineId = detail.currentLine?.id ?: ""

        AnalyticsHelper.trackVideoEvent(
            videoId = videoId,
            videoName = title,
            videoTypeId = taxonomy.typeId,
            videoTypeName = taxonomy.typeName,
            videoTagKey = taxonomy.tagKey,
            videoTagName = taxonomy.tagName,
            behaviorTime = duration,
            watchTime = watchTime,
            pageIndex = watchProgress,
            videoEvent = eventEnum,
            videoContentType = contentType,
            videoTraceId = lineId
        )
    }

    /**
     * The initial load, a passed captcha and a completed purchase all reload through this same
     * call with the intent's ids.
     */
    override fun loadVideoDetail() {
        viewModel().load(vid, linkId, movieListId)
    }
}
