/*
 * Plays one audio novel chapter at a time through a bound AudioService, and mirrors playback on
 * screen and in analytics. initData binds the service. When it connects with no novel detail
 * loaded, retry fetches the novel detail, fills the chapter list through setData, then fetches and
 * plays the chapter named by the "id" extra. Chapter taps and the rewind and forward buttons go
 * through loadChapter, which fetches another chapter and plays it. Once playback starts,
 * updateProgress runs every second through a main-looper handler, moving the seek bar and sending
 * view or complete reports. chapterIndex, durationMs and the two report fields are shared state,
 * reset for each chapter.
 */
package com.media.blued_app.ui.mh.novel

import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.animation.LinearInterpolator
import com.datapluse.analyticssdk.annotation.PageRoute
import com.datapluse.analyticssdk.enums.ReadBehaviorEnum
import com.drake.brv.utils.linear
import com.media.blued_app.R
import com.media.blued_app.adapter.ChapterAdapter
import com.media.blued_app.databinding.ActivityNovelPlayBinding
import com.media.blued_app.dialog.ShareKlDialog
import com.media.blued_app.dialog.SpeedDialog
import com.media.blued_app.entity.ChapterItem
import com.media.blued_app.entity.NovelItem
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.setOnClick
import com.media.blued_app.ext.showDialog
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.service.AudioService
import com.media.blued_app.service.IMusicPlayer
import com.media.blued_app.service.getCurrentPosition
import com.media.blued_app.service.getDuration
import com.media.blued_app.service.getSpeed
import com.media.blued_app.service.isPlaying
import com.media.blued_app.service.play
import com.media.blued_app.service.setSpeed
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.buildContentTaxonomy
import com.media.common.base.Configs
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycle
import com.zhenplay.customseekbar.app_kotlin.CustomSeekBar
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map

@PageRoute(key = "/novel_listen", name = "有声小说播放页")
class NovelPlayActivity : BaseActivity<ActivityNovelPlayBinding>() {
    
    /**
     * Chapter id from the "id" extra written by start. It is also the fallback chapter id while
     * chapterIndex points at no list entry.
     */
    private val novelId by lazy {
        intent.getStringExtra("id")
    }
    /**
     * Parent id from the "parent" extra. It is sent as the novel/detail request id and forced
     * non-null when the adapter is built.
     */
    private val parentId by lazy {
        intent.getStringExtra("parent")
    }
    
    /**
     * Stays -1 until setData finds novelId in the list or loadChapter succeeds, so
     * getOrNull(chapterIndex) gives null and callers fall back to novelId.
     */
    private var chapterIndex = -1 // 0 开始
    private var musicPlayer: IMusicPlayer? = null
    private var videoDetail: VideoDetail? = null
    /**
     * Together with lastReportedProgress, this limits analytics traffic. COMPLETE goes out once
     * per chapter. Starting lastReportedProgress at -1 means the first VIEW tick fires at 9%,
     * since abs(9 - (-1)) = 10.
     */
    private var completeReported = false
    private var lastReportedProgress = -1
    /**
     * Last positive duration read from the player, in ms. Zero means unknown and keeps
     * getProgressPercent at 0.
     */
    private var durationMs = 0
    /**
     * Turns the cover once every 6 s. It is started in the play callbacks and paused or resumed by
     * the ivStart button.
     */
    private val coverAnimator by lazy {
        ObjectAnimator.ofFloat(binding.imgCover, "rotation", 0f, 360f).apply {
            duration = 6000
            setTarget(binding.imgCover)
            // 永远循环
            repeatCount = ObjectAnimator.INFINITE
            // 线性
            interpolator = LinearInterpolator()
        }
    }
    
    /**
     * Built on first use in initView, so a missing parent extra throws at that point.
     */
    private val mAdapter by lazy {
        ChapterAdapter(parentId!!, null, false, true) {
        }.apply {
            onClick(R.id.root) {
                val item = getModel<ChapterItem>()
                // Compares against the chapter now playing; a tap on that chapter does nothing.
                if (item.id == (getChapterList().getOrNull(chapterIndex)?.id ?: novelId)) {
                    return@onClick
                }
                binding.drawerLayout.closeDrawer(Gravity.RIGHT)
                // absoluteAdapterPosition is used as an index into chapters, which holds only
                // while the adapter rows line up with that list.
                loadChapter(this@NovelPlayActivity, absoluteAdapterPosition)
            }
        }
    }
    
    /** Plays the chapter at [index]; the index moves to it once the chapter loads. */
    private fun loadChapter(activity: NovelPlayActivity, index: Int) {
        // The bound player plays the new chapter. The reporting state is reset so the new
        // chapter's thresholds start from scratch.
        lastReportedProgress = -1
        completeReported = false
        durationMs = 0
        // Clears the per-chapter report state first, so the thresholds of the old chapter do not
        // suppress reports for the new one.
        RequestRepository.request(
            "novel/chapterDetail",
            hashMapOf<String, Any>("id" to getChapterList()[index].id!!)
        ).map {
            // The response body is decrypted and parsed into a NovelItem with Configs.gson, the
            // same way retry parses its responses.
            AesResponseBodyConverter<NovelItem>(
                androidx.media3.datasource.cache.b_2.h(NovelItem::class.java, Configs.gson),
                NovelItem::class.java
            ).convert(it) as NovelItem
        }.lifecycle(activity, {
            val item = this
            binding.imgCover.loadImage(item.detail?.image)
            binding.txtName.text = item.detail?.name ?: item.name
            // chapterIndex is set only here, after the chapter item has arrived, and showPreOrNext
            // then re-enables the buttons against it.
            chapterIndex = index
            showPreOrNext()
            // pageNum is 1-based, so index 0 reports page 1. Progress is passed as 0 so no
            // percentage is read from the player before the new audio starts.
            reportReadBehavior(ReadBehaviorEnum.VIEW, chapterIndex + 1, 0)
            
            // The first lambda runs once the player has the new URL. An item without a detail URL
            // is played with an empty string.
            musicPlayer?.play(item.detail?.url ?: "", {
                coverAnimator.start()
                refreshDuration()
                // Whole seconds, at least 1: 2 500 ms gives 2, and 800 ms gives 0, which becomes
                // 1, so the seek bar never gets a zero maximum.
                val durationSec = (durationMs / 1000).takeIf { it >= 1 } ?: 1
                binding.seekBar.setMaxProgress(durationSec)
                updateProgress()
            }) {
            }
        })
    }
    
    private fun chaptersFactory(): MutableList<ChapterItem> {
        return mutableListOf()
    }
    
    /**
     * Position as a percentage of duration, computed in Long and clamped to 0..100. For example,
     * 45 000 of 180 000 ms gives 25.
     */
    private fun getProgressPercent(): Int {
        refreshDuration()
        if (durationMs <= 0) return 0
        val pos = musicPlayer?.getCurrentPosition() ?: 0
        return (pos * 100L / durationMs).toInt().coerceIn(0, 100)
    }

    /**
     * A synchronized lazy list, read by setData, showPreOrNext, reportReadBehavior and the adapter
     * click. It starts empty until setData fills it.
     */
    private val chapters: MutableList<ChapterItem> by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ::chaptersFactory)
    private fun getChapterList(): List<ChapterItem> = chapters
    
    /**
     * Only a positive reading replaces the stored value, so a 0 from a player that is not ready
     * does not wipe a known duration.
     */
    private fun refreshDuration() {
        val dur = musicPlayer?.getDuration() ?: 0
        if (dur > 0) durationMs = dur
    }
    
    /** 埋点：拆出公共参数，只变 readBehavior、pageNum、progress */
    private fun reportReadBehavior(
        readBehavior: ReadBehaviorEnum,
        pageNum: Int,
        progress: Int? = null,
    ) {
        // Nothing is reported until the novel detail has arrived, or while its reportId or title
        // is empty. A null progress means the current percentage is used.
        val d = videoDetail ?: return
        val reportId = d.reportId ?: ""
        val title = d.title ?: ""
        if (reportId.isEmpty() || title.isEmpty()) return
        val progressVal = progress ?: getProgressPercent()
        val taxonomy = buildContentTaxonomy(d.typeIds, d.typeNames, d.tags)
        // Reports the playing chapter's id, or novelId when chapterIndex matches no entry.
        val novelChapter = getChapterList().getOrNull(chapterIndex)?.id ?: novelId.orEmpty()
        AnalyticsHelper.trackNovelRead(
            reportId,
            title,
            taxonomy.typeId,
            taxonomy.typeName,
            taxonomy.tagKey,
            taxonomy.tagName,
            progressVal,
            pageNum,
            readBehavior,
            novelChapter,
        )
    }
    
    /**
     * Runs on the main looper. Message 1 is the only one handled, and it triggers one progress
     * tick.
     */
    inner class WeakReferenceHandler : Handler(Looper.getMainLooper()) {
        val activityRef = WeakReference(this@NovelPlayActivity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (activity != null) {
                when (msg.what) {
                    1 -> {
                        activity.updateProgress()
                    }
                }
            }
        }
    }
    
    /**
     * Started by the play callbacks and onResume, then kept alive by its own delayed message. Only
     * onDestroy's removeCallbacksAndMessages stops the loop.
     */
    private fun updateProgress() {
        // 获取音频播放进度
        val position = musicPlayer?.getCurrentPosition() ?: 0
        val seconds = position / 1000
        // 更新进度
        val seekBar = binding.seekBar
        if (!seekBar.A) {
            seekBar.q = seconds
            seekBar.postInvalidate()
        }
        seekBar.r = seconds
        seekBar.postInvalidate()
        refreshDuration()
        if (durationMs > 0) {
            val pct = getProgressPercent()
            when {
                // COMPLETE wins over VIEW on the 100% tick. Otherwise VIEW fires on each 10-point
                // move: with the last report at 40, 49 sends nothing and 50 sends a report and
                // stores 50.
                pct >= 100 && !completeReported -> {
                    completeReported = true
                    reportReadBehavior(ReadBehaviorEnum.COMPLETE, chapterIndex + 1, progress = 100)
                }
                abs(pct - lastReportedProgress) >= 10 -> {
                    lastReportedProgress = pct
                    reportReadBehavior(ReadBehaviorEnum.VIEW, chapterIndex + 1, progress = pct)
                }
            }
        }
        // Schedules the next tick one second out.
        handler.sendEmptyMessageDelayed(1, 1000)
    }
    
    private val handler by lazy { WeakReferenceHandler() }
    
    private val serviceConnection by lazy {
        object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName?, service: IBinder?) {
                // The binder is used directly as the player.
                musicPlayer = service as AudioService.MusicControl
                // The chapter is requested once there is a player to play it.
                if (videoDetail == null) retry()
            }
            
            override fun onServiceDisconnected(componentName: ComponentName?) {
                musicPlayer = null
            }
        }
    }
    
    override fun isImmersive(): Boolean = true
    
    override fun initView() {
        bodyBinding {
            // Records the page view, passing the value from onPageStart as an Int.
            AnalyticsHelper.trackPageViewByClass(NovelPlayActivity::class.java, onPageStart().toInt())
            ivStart.b()
            titleLeftIcon.setOnClick {
                finish()
            }
            titleRight.setOnClick {
                videoDetail?.let {
                    ShareKlDialog(it.shareCode).showDialog(
                        supportFragmentManager,
                        "kouling"
                    )
                }
            }
            rvChapter.linear()
            rvChapter.adapter = mAdapter
            btnList.setOnClick {
                drawerLayout.openDrawer(Gravity.RIGHT)
            }
            ivRewind.setOnClick {
                // pageNum is the 1-based page of the target chapter: from index 3 (page 4) it
                // reports 3.
                reportReadBehavior(ReadBehaviorEnum.PAGE_PREV, chapterIndex)
                loadChapter(this@NovelPlayActivity, chapterIndex - 1)
            }
            ivForward.setOnClick {
                // From index 3 (page 4) it reports page 5, the 1-based page of the next chapter.
                reportReadBehavior(ReadBehaviorEnum.PAGE_NEXT, chapterIndex + 2)
                loadChapter(this@NovelPlayActivity, chapterIndex + 1)
            }
            // Before the chapter list is in, both buttons are off.
            showPreOrNext()
            btnAlarm.setOnClick {
            }
            btnSpeed.setOnClick {
                // Defaults to 1x when no player is bound.
                val speed = musicPlayer?.getSpeed() ?: 1f
                SpeedDialog(this@NovelPlayActivity, speed) {
                    musicPlayer?.setSpeed(it)
                }.show()
            }
            seekBar.setProgressListener(object :
                CustomSeekBar.IProgressListener {
                // The seek bar works in seconds and the player in ms, so 42 seeks to 42 000.
                override fun a(progress: Int) {
                    musicPlayer?.seekTo(progress * 1000)
                }
            })
            val bodyViews = this
            ivStart.setOnClick {
                // The icon and cover follow the state read before the call, and pause() is called
                // on the player in both branches.
                if (musicPlayer?.isPlaying() == false) {
                    bodyViews.ivStart.b()
                    coverAnimator.resume()
                } else {
                    bodyViews.ivStart.c()
                    coverAnimator.pause()
                }
                musicPlayer?.pause()
            }
        }
        
    }
    
    /**
     * flatMapConcat makes the chapter request start only after the detail has been parsed and
     * stored in videoDetail. A missing parent extra sends empty params.
     */
    override fun retry() {
        val params = HashMap<String, Any>()
        parentId?.let { params["id"] = it }
        RequestRepository.request(
            "novel/detail",
            params
        ).map {
            AesResponseBodyConverter<VideoDetail>(
                androidx.media3.datasource.cache.b_2.h(VideoDetail::class.java, Configs.gson),
                VideoDetail::class.java
            ).convert(it) as VideoDetail
        }.flatMapConcat { detail ->
            videoDetail = detail
            setData(detail)
            reportReadBehavior(ReadBehaviorEnum.VIEW, chapterIndex + 1, null)
            val chapterParams = HashMap<String, Any>()
            novelId?.let { chapterParams["id"] = it }
            RequestRepository.request(
                "novel/chapterDetail",
                chapterParams
            ).map {
                AesResponseBodyConverter<NovelItem>(
                    androidx.media3.datasource.cache.b_2.h(NovelItem::class.java, Configs.gson),
                    NovelItem::class.java
                ).convert(it) as NovelItem
            }
        }.lifecycle(this, {
            val item = this
            binding.txtName.text = item.detail?.name ?: item.name
            // The seek bar styling is applied only here, on the first play. Later loadChapter
            // calls keep it and reset only the maximum.
            musicPlayer?.play(item.detail?.url ?: "", {
                coverAnimator.start()
                refreshDuration()
                val durationSec = (durationMs / 1000).takeIf { it >= 1 } ?: 1
                binding.seekBar.setMaxProgress(durationSec)
                binding.seekBar.setProgressBarHeight(4.0f)
                binding.seekBar.setCacheProgressBarHeight(4.5f)
                binding.seekBar.setProgressBarColor(R.color.edit_hint_color)
                binding.seekBar.setCacheProgressBarColor(R.color.colorAccent)
                binding.seekBar.setTextBgColor(android.R.color.white)
                binding.seekBar.setTextColor(android.R.color.black)
                binding.seekBar.setTextSize(10)
                updateProgress()
            }) {
            }
        })
    }
    
    override fun initData() {
        // BIND_AUTO_CREATE creates the service if needed. The data load then starts from
        // onServiceConnected, not from here.
        bindService(Intent(this, AudioService::class.java), serviceConnection, BIND_AUTO_CREATE)
    }
    
    companion object {
        /**
         * These extras are read back by the lazy novelId and parentId.
         */
        fun start(context: Context, id: String, parent: String) {
            val intent = Intent(context, NovelPlayActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("parent", parent)
            context.startActivity(intent)
        }
    }
    
    /**
     * Clearing the handler stops the one-second updateProgress loop before the service is unbound.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清除handler
        handler.removeCallbacksAndMessages(null)
        // 解绑服务
        unbindService(serviceConnection)
    }
    
    override fun onResume() {
        super.onResume()
        // Restarts ticking only when a player is bound. On the first resume the service has
        // usually not connected yet, so the play callback starts the loop instead.
        if (musicPlayer != null) {
            handler.sendEmptyMessage(1)
        }
    }
    
    override fun isDarkStatusBar(): Boolean = false
    
    override fun showLoading(): Boolean = false
    
    /**
     * View work is posted with runOnUiThread because setData is called from inside the request
     * flow.
     */
    private fun setData(detail: VideoDetail) {
        runOnUiThread {
            bodyBinding {
                tvTitle.text = detail.title
                imgCover.loadImage(detail.cover)
                // chapterIndex keeps its previous value when no chapter id equals novelId.
                detail.chapters?.let { chapters.addAll(it) }
                // 定位当前章节
                for ((index, chapterItem) in chapters.withIndex()) {
                    if (chapterItem.id == novelId) {
                        chapterIndex = index
                        break
                    }
                }
                mAdapter.r(detail.chapters)
                showPreOrNext()
            }
        }
    }
    
    /**
     * With an empty list, the else branch turns both buttons off, because -1 is neither above 0
     * nor below -1. With 5 chapters at index 4, rewind is on and forward is off.
     */
    private fun showPreOrNext() {
        bodyBinding {
            val size = chapters.size
            // With one chapter both buttons are off. Otherwise rewind is off at index 0 or below and
            // forward is off at the last index.
            if (size == 1) {
                ivRewind.isEnabled = false
                ivForward.isEnabled = false
            } else {
                ivRewind.isEnabled = chapterIndex > 0
                ivForward.isEnabled = chapterIndex < chapters.size - 1
            }
        }
    }
}
