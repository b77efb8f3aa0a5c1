/*
 * Plays one short video inside a paged feed: it fetches the video's detail, binds the author,
 * counters, tags and lock label, and drives the shared GSY player. d stores the entity as
 * mediaItem, which every other method reads, so it must run before the views are built. initViews
 * then calls requestMediaInfo, whose result is stored on mediaItem.videoDetail and bound by
 * bindVideoDetailAction, which ends in startPlayback. Like, favorite, follow and purchase requests
 * decode their responses with AesResponseBodyConverter and update both mediaItem and the buttons.
 * The position is tracked in lastPosition, saved on pause, on completion and every 30 seconds by
 * heartbeatJob, and reported to analytics on prepare and completion.
 */
package com.media.blued_app.ui.shortvideo

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.media3.datasource.cache.b_2
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.datapluse.analyticssdk.enums.VideoContentTypeEnum
import com.datapluse.analyticssdk.enums.VideoEventEnum
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.b
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.media.blued_app.GlobalData
import com.media.blued_app.adapter.TagAdapter
import com.media.blued_app.databinding.FragmentTiktokPlayerBinding
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.dialog.CommentDialog
import com.media.blued_app.dialog.ShareKlDialog
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.ext.click
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.showDialog
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.mine.UpActivity
import com.media.blued_app.ui.mine.VipActivity
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.PlaybackHistoryReporter
import com.media.blued_app.utils.buildContentTaxonomy
import com.media.blued_app.widget.ShortVideoPlayer
import com.media.common.base.Configs
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.lifecycleLoadingDialog
import com.media.common.base.util.ToastUtil
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.smart.adapter.interf.SmartFragmentImpl
import com.smart.adapter.interf.SmartFragmentTypeExEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import res.app.media.player.generated.R

@OptIn(ExperimentalStdlibApi::class)
@PageRoute(key = "/tiktok_player", name = "抖阴播放器")
class TiktokPlayerFragment : BaseFragment<FragmentTiktokPlayerBinding>(), SmartFragmentImpl {
    /**
     * Reading this before d has run throws UninitializedPropertyAccessException. Its showDetail
     * and videoDetail fields also carry this page's state between onResume calls.
     */
    lateinit var mediaItem: MediaItem

    // 上次记录的播放位置（毫秒）
    var lastPosition = 0L
    /**
     * Null means no heartbeat is running. The progress listener starts one only while this is
     * null, and onPause and onAutoComplete cancel it and reset it to null, so the next progress
     * tick after a resume or replay starts a fresh one.
     */
    var heartbeatJob: Job? = null

    /**
     * Any entity that is not a MediaItem makes this cast throw ClassCastException.
     */
    override fun d(entity: SmartFragmentTypeExEntity) {
        mediaItem = entity as MediaItem
    }

    override fun onPause() {
        super.onPause()
        // History is saved before the player pauses and the heartbeat stops. Resetting the job to
        // null lets the progress listener start a new heartbeat once playback moves again.
        saveHistory(getPlaybackPosition())
        GSYVideoManager.onPause()
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    override fun onResume() {
        super.onResume()
        // A hidden page neither resumes nor fetches, so playback only moves forward on the visible
        // page.
        if (isHidden) {
            return
        }
        // With the detail loaded or its panel shown, a paused player resumes and an idle one
        // starts. Otherwise the detail is fetched again, which rebinds the views and starts
        // playback.
        if (mediaItem.videoDetail != null || mediaItem.showDetail) {
            val currentPlayer = binding.playerView.currentPlayer
            // Only the paused and idle states are acted on. A player in any other state is left as
            // it is.
            if (currentPlayer.currentState == GSYVideoView.CURRENT_STATE_PAUSE) {
                GSYVideoManager.onResume()
            } else if (currentPlayer.currentState == GSYVideoView.CURRENT_STATE_NORMAL) {
                startPlayback()
            }
        } else {
            requestMediaInfo()
        }
    }


    override fun initEvents() {
        bodyBinding {
            imgAvatar.click {
                // When the item has no userId, the avatar and follow taps do nothing.
                val id = mediaItem.userId
                if (id != null) {
                    UpActivity.start(requireContext(), id)
                }
            }
            ivFollow.click {
                val id = mediaItem.userId
                if (id != null) {
                    val map = hashMapOf<String, Any>()
                    map["id"] = id
                    // The server's status, not a local toggle, becomes the author's followed flag
                    // and hides the follow icon when true. This is the only action here that shows
                    // a loading dialog.
                    RequestRepository.request("user/doFollow", map)
                        .map { body ->
                            val adapter = b_2.h(ResultBean::class.java, Configs.gson)
                            AesResponseBodyConverter(adapter, typeOf<ResultBean>().javaType)
                                .convert(body) as ResultBean
                        }
                        .lifecycleLoadingDialog(this@TiktokPlayerFragment, {
                            mediaItem.videoDetail?.author?.isFollowed = this.status
                            updateFollowButton(this.status)
                        })
                }
            }
            btnLike.click {
                val map = hashMapOf<String, Any>()
                // Without an id the map is sent empty. The same pattern is used for favorite and
                // detail.
                mediaItem.id?.let { map["id"] = it }

                RequestRepository.request("movie/doLove", map)
                    .map { body ->
                        val adapter = b_2.h(ResultBean::class.java, Configs.gson)
                        AesResponseBodyConverter(adapter, typeOf<ResultBean>().javaType)
                            .convert(body) as ResultBean
                    }
                    .lifecycle(this@TiktokPlayerFragment, {
                        // The returned status sets both the cached isLiked and the button's
                        // selected state, so the two stay in step.
                        mediaItem.videoDetail?.isLiked = this.status
                        updateLikeButton(this.status)
                    })
            }
            btnCollect.click {
                val map = hashMapOf<String, Any>()
                mediaItem.id?.let { map["id"] = it }

                RequestRepository.request("movie/doFavorite", map)
                    .map { body ->
                        val adapter = b_2.h(ResultBean::class.java, Configs.gson)
                        AesResponseBodyConverter(adapter, typeOf<ResultBean>().javaType)
                            .convert(body) as ResultBean
                    }
                    .lifecycle(this@TiktokPlayerFragment, {
                        mediaItem.videoDetail?.isFavorite = this.status
                        updateCollectButton(this.status)
                    })
            }
            txtType.click {
                showUnlockDialog()
            }
            btnComment.click {
                // A missing id is passed as an empty string.
                val commentDialog = CommentDialog(mediaItem.id ?: "")
                commentDialog.showDialog(childFragmentManager, "comment")
            }
            btnShare.click {

                // Sharing does nothing until the detail has loaded, because the share text comes
                // from it.
                mediaItem.videoDetail?.let {
                    ShareKlDialog(it.shareText).showDialog(childFragmentManager, "kouling")
                }
            }
            imgDetailToggle.click {
                // The flag is kept on mediaItem, so onResume also counts a shown panel as a reason
                // not to re-fetch.
                mediaItem.showDetail = !mediaItem.showDetail
                bodyBinding(showOrHideAction())
            }

        }
    }

    /**
     * Fills in placeholders from the feed item first: the avatar, the text, a like count of "0"
     * and unselected buttons. The detail request then replaces them.
     */
    override fun initViews() {
        bodyBinding {
            imgAvatar.loadImage(
                mediaItem.user?.avatar
            )
            txtContent.text = mediaItem.content
            rv.linear(RecyclerView.HORIZONTAL)
            rv.b(SizeUtils.dp2px(3F), DividerOrientation.HORIZONTAL)
            rv.adapter = TagAdapter()
            btnLike.text = "0"
        }
        bodyBinding(showOrHideAction())

        updateLikeButton(false)
        updateCollectButton(false)
        updateFollowButton(false)

        requestMediaInfo()

    }

    /**
     * Returns a receiver lambda so the same visibility rule can be passed to bodyBinding from
     * initViews and from the toggle. When showDetail is true, both panels are visible and the
     * toggle is not selected.
     */
    private fun showOrHideAction(): FragmentTiktokPlayerBinding.() -> Unit {
        return {
            llRight.visibility = if (mediaItem.showDetail) View.VISIBLE else View.GONE
            clLeft.visibility = if (mediaItem.showDetail) View.VISIBLE else View.GONE
            imgDetailToggle.isSelected = !mediaItem.showDetail
        }
    }

    /**
     * Called from initViews, from onResume when nothing is loaded yet, and after a purchase. Each
     * response replaces videoDetail, resets the chosen line to the first one and rebinds
     * everything.
     */
    fun requestMediaInfo() {
        val map = hashMapOf<String, Any>()
        mediaItem.id?.let { map["id"] = it }
        RequestRepository.request("movie/detail", map)
            .map { body ->
                val adapter = b_2.h(VideoDetail::class.java, Configs.gson)
                AesResponseBodyConverter(adapter, typeOf<VideoDetail>().javaType)
                    .convert(body) as VideoDetail
            }
            .lifecycle(this, {
                mediaItem.videoDetail = this
                // This is null when lines is null or empty, and then startPlayback hands a null
                // url to the player.
                this.currentLine = this.lines?.firstOrNull()
                bodyBinding(bindVideoDetailAction())
            })
    }

    /**
     * 读取当前视频的播放位置（毫秒）。
     */
    fun getPlaybackPosition(): Long {
        // The manager is shared across pages, and playTag tells which item currently owns it. The
        // live position is used only when that tag equals this item's id. Example: a foreign tag
        // with lastPosition 45000 returns 45000.
        val currentTag = GSYVideoManager.instance().playTag
        val currentPosition = if (currentTag == mediaItem.id) {
            binding.playerView.gsyVideoManager.currentPosition
        } else {
            0L
        }
        // A live position of 0 or less falls back to the last position the progress listener
        // recorded.
        return if (currentPosition > 0) currentPosition else lastPosition
    }

    /**
     * 保存播放记录。
     */
    fun saveHistory(searchCode: Long) {
        val detail = mediaItem.videoDetail
        val code = mediaItem.id
        // The chosen line's id is preferred, then the first line's id. Both are null when no
        // detail has loaded.
        val userCode = if (detail?.currentLine?.id != null) {
            detail.currentLine?.id
        } else {
            detail?.lines?.firstOrNull()?.id
        }
        // Passes the position in milliseconds, the item id and the line id, in that order.
        PlaybackHistoryReporter.reportPlayback(searchCode, code, userCode)
    }

    /**
     * 解析时长字符串为秒数：支持 "HH:mm:ss"、"mm:ss" 或 "ss"
     */
    fun parseDurationSeconds(duration: String?): Int {
        // Null or "" returns 0 before any parsing.
        if (duration.isNullOrEmpty()) return 0
        return try {
            // "01:02:03" gives 3600+120+3 = 3723, "4:05" gives 245 and "90" gives 90. Four or more
            // parts give 0. A non-numeric part such as "ab:10" throws NumberFormatException, which
            // is caught and returns 0.
            val parts = duration.split(":")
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

    private fun bindVideoDetailAction(): FragmentTiktokPlayerBinding.() -> Unit {
        return {
            // Runs on every fetch, including the one after a purchase, so the callbacks and the
            // progress listener are installed again each time.
            playerView.resetPlayer()
            playerView.setPlayTag(mediaItem.id)
            playerView.setCoverUrl(mediaItem.coverUrl)
            playerView.setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    // Preparation is reported as a play event with zero play time and 0 percent.
                    reportVideoEvent(VideoEventEnum.VIDEO_PLAY, 0, 0)
                }
                override fun onAutoComplete(url: String?, vararg objects: Any) {
                    super.onAutoComplete(url, *objects)
                    // The cast expects the second extra argument to be the ShortVideoPlayer. Any
                    // other value throws.
                    val player = objects[1] as ShortVideoPlayer
                    val position = player.gsyVideoManager.currentPosition
                    // maxOf keeps the larger of the live and the last-seen position. For example,
                    // live 0 and lastPosition 59000 saves 59000.
                    saveHistory(maxOf(position, lastPosition))
                    // 播放完成，停止播放心跳
                    heartbeatJob?.cancel()
                    heartbeatJob = null
                    val duration = parseDurationSeconds(mediaItem.videoDetail?.duration)
                    // Completion reports the full length in seconds and 100 percent. A duration of
                    // "03:20" reports 200.
                    reportVideoEvent(VideoEventEnum.VIDEO_COMPLETE, duration, 100)

                    // Locked videos, or those whose flag is unknown, show the unlock dialog when
                    // they finish.
                    if (mediaItem.videoDetail?.isUnlocked != true) {
                        showUnlockDialog()
                    }
                }

                override fun onComplete(url: String?, vararg objects: Any) {
                    super.onComplete(url, *objects)
                    val player = objects[1] as ShortVideoPlayer
                }
            })

            // Only positive positions overwrite lastPosition, so a reset to 0 keeps the last real
            // value. The first tick while no heartbeat exists starts one in lifecycleScope.
            playerView.setGSYVideoProgressListener { _, _, currentPosition, _ ->
                if (currentPosition > 0) {
                    lastPosition = currentPosition.toLong()
                }
                if (heartbeatJob == null) {
                    // 播放心跳：每 30 秒保存一次播放记录
                    heartbeatJob = lifecycleScope.launch {
                        // Loops until it is cancelled. delay is the point where onPause,
                        // completion or the end of the lifecycle stops it.
                        while (true) {
                            delay(30000L)
                            saveHistory(getPlaybackPosition())
                        }
                    }
                }
            }

            val detail = mediaItem.videoDetail
            // With no detail, the buttons are reset, the play tag is cleared and the player is
            // paused, and no playback starts.
            if (detail == null) {
                updateLikeButton(false)
                updateFollowButton(false)
                playerView.setPlayTag(null)
                playerView.onVideoPause()
            } else {
                txtName.text = "@" + detail.user?.nickname
                imgAvatar.loadImage(detail.user?.avatar)
                ivFollow.visibility =
                    if (detail.user?.isFollowed == true) View.GONE else View.VISIBLE
                btnLike.text = (detail.likeCount)
                btnComment.text = ((detail.commentCount))
                btnCollect.text = if (detail.isFavorite) "已收藏" else "收藏"
                btnCollect.isSelected = detail.isFavorite
                playerView.setPlayTag(detail.id)
                rv.models = detail.tags
                updateFollowButton(detail.user?.isFollowed ?: false)
                updateLikeButton(detail.isLiked)
                txtType.setBackgroundResource(
                    if (detail.isBlueTag)
                        R.drawable.btn_blue_bg
                    else
                        R.drawable.btn_yellow_bg
                )
                // Once unlocked, the label is hidden. While locked it stays visible and tapping it
                // opens showUnlockDialog.
                txtType.visibility = if (detail.isUnlocked) View.GONE else View.VISIBLE
                txtType.text = detail.typeLabel
                // The selected state marks coin videos, and the background is chosen by isBlueTag.
                txtType.isSelected = detail.isCoin
                updateLikeButton(detail.isLiked)

                // Playback starts only after every view is bound from the detail.
                startPlayback()
            }
        }

    }

    /**
     * 解锁视频弹窗：金币视频提示购买，否则提示开通 VIP
     */
    fun showUnlockDialog() {
        // Does nothing until a detail has loaded. Coin videos offer a purchase; all others point
        // to VIP.
        mediaItem.videoDetail?.let { detail ->
            if (detail.isCoin) {
                BaseDialog(null).let {
                    it.setTitle("温馨提示")
                    it.setMessage(
                        "支持原创，支持作者！\n支付${detail.price}金币解锁观看完整版。",
                        center = true
                    )
                    it.setNegativeButton("取消") {}
                    it.setPositiveButton("立即购买") {
                        // Null values are dropped before sending. With no current line, only "id"
                        // is sent.
                        val params = hashMapOf<String, String?>(
                            "id" to detail.id,
                            "link_id" to detail.currentLine?.id,
                        )
                        RequestRepository.request(
                            "movie/doBuy",
                            params.filterValues { it != null } as HashMap<String, Any>
                        )
                            .map { body ->
                                val adapter = b_2.h(Any::class.java, Configs.gson)
                                // The decoded body is not used. On success the detail is fetched
                                // again, which rebinds the lock label and restarts playback.
                                AesResponseBodyConverter(adapter, typeOf<Any>().javaType)
                                    .convert(body) as Any
                            }
                            .lifecycle(this@TiktokPlayerFragment, {
                                ToastUtil.show("购买成功")
                                requestMediaInfo()
                            })
                    }
                    it.onDismiss = {}
                    it.showDialog(childFragmentManager, "official")
                }
            } else {
                BaseDialog(null).apply {
                    setTitle("温馨提示")
                    setMessage("本视频完整版仅限VIP浏览，\n升级会员后可享受更多特权。", center = true)
                    setNegativeButton("取消") {}
                    setPositiveButton("开通VIP") { VipActivity.start(requireContext()) }
                    onDismiss = {}
                    showDialog(this@TiktokPlayerFragment.childFragmentManager, "official")
                }
            }
        }
    }

    /**
     * Keeps the selected state and the label text in step.
     */
    fun updateCollectButton(collect: Boolean) {
        binding.btnCollect.isSelected = collect
        binding.btnCollect.text = if (collect) "已收藏" else "收藏"
    }

    fun updateLikeButton(like: Boolean) {
        binding.btnLike.isSelected = like

    }

    fun updateFollowButton(follow: Boolean) {
        // The follow icon shows only while the author is not followed.
        binding.ivFollow.visibility = if (follow) View.GONE else View.VISIBLE
    }

    fun startPlayback() {
        val playerView = binding.playerView
        val url = mediaItem.videoDetail?.currentLine?.url
        // The url is null when the detail has no lines. The second argument is the CDN referer
        // from the system info and may also be null.
        playerView.setPlayData(url, GlobalData.systemInfo2?.cdnHeader)

        // 延迟 800ms 后开始播放（码流选好后）；预加载的页不抢当前页的播放器，轮到它时 onResume 再开始
        playerView.postDelayed({
            if (isResumed) playerView.startPlay()
        }, 800)
    }

    /**
     * 上报视频行为事件
     */
    fun reportVideoEvent(
        eventType: VideoEventEnum,
        playDuration: Int,
        completePercent: Int
    ) {
        // Nothing is reported while the detail is missing, or when its id or authorId is null or
        // empty.
        val detail = mediaItem.videoDetail ?: return
        val videoId = detail.id ?: ""
        val authorId = detail.authorId ?: ""
        if (videoId.isEmpty() || authorId.isEmpty()) return
        // This is the total video length in seconds. playDuration is what the caller passes in.
        val duration = parseDurationSeconds(detail.duration)
        val videoContentType =
            if (detail.videoType == "short") VideoContentTypeEnum.SHORT_VIDEO else VideoContentTypeEnum.SHORT_VIDEO
        // Combines the category id, the category name and the tags into the type and tag fields
        // the tracker needs.
        val cat = buildContentTaxonomy(detail.categoryId, detail.categoryName, detail.tags)
        AnalyticsHelper.trackVideoEvent(
            videoId,
            authorId,
            cat.typeId,
            cat.typeName,
            cat.tagKey,
            cat.tagName,
            duration,
            playDuration,
            completePercent,
            eventType,
            videoContentType,
            detail.currentLine?.id ?: ""
        )
    }
}
