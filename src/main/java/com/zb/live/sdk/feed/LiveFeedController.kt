/*
 * Drives a vertically paged live-room feed by keeping the room list and current index in step with
 * LiveFeedPager and choosing, on each page settle, whether LivePlayerController should promote,
 * bind or warm up a stream, with covers kept up until the target room is prepared. attach() wires
 * the pager listener, the pager's readiness and mask lambdas, and the RTC first-frame, ready and
 * closed listeners back into this controller, so it must run before pager events matter.
 * Navigation contexts swap the room pool through applyRoomPool, which backs up a non-empty
 * recommend pool so restoreRecommendNav can restore it and its index. Page fetches run on
 * Dispatchers.IO and apply on Main only while requestGeneration and navContext still match;
 * resetNavJobs bumps that generation to void in-flight work. settleGeneration and
 * previewStatusGeneration do the same for idle preloads and preview-status checks, and several
 * entry points re-post themselves to the main thread.
 */
package com.zb.live.sdk.feed

import android.os.Looper
import android.view.TextureView
import android.view.View
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.container.LiveContainerMode
import com.zb.live.sdk.player.LivePlayerController
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 首页上下滑直播流编排：共用 LiveFeedPager 与 LivePlayerController，在 settle 后拉流。
 */
class LiveFeedController(
    internal val pager: LiveFeedPager,
    internal val player: LivePlayerController,
) {
    /**
     * Controller-side room pool whose indices currentIndex, settleRoom and loadMore use;
     * replaceRoomPool, appendRooms, markRoomClosed and removeRoomById each write pager.rooms
     * alongside it so both lists keep the same order.
     */
    internal val rooms = ArrayList<LiveFeedRoom>()
    /**
     * Gate for recommend refresh, recommend paging and pull-to-refresh: while false,
     * refreshRecommend returns at once, loadMore skips the RECOMMEND context and
     * updatePullRefreshEnabled turns pull refresh off.
     */
    private val recommendEnabled = false
    /**
     * While false, the pager listener drops selection, settle, drag and progress events, and
     * settleRoom runs only when called with force = true; onOverscroll does not check it.
     */
    internal var scrollEnabled: Boolean = true

    /** 当前 Feed 导航类型；影响加载更多、刷新与返回恢复。 */
    internal var navContext: FeedNavContext = FeedNavContext.RECOMMEND
    /** 离开推荐导航前备份的推荐池，返回推荐时恢复。 */
    internal var recommendBackup: List<LiveFeedRoom>? = null
    /**
     * Index of the current room at the moment the recommend pool was backed up; -1 means none, and
     * restoreRecommendNav then falls back to currentIndex.
     */
    internal var backupIndex: Int = -1

    /**
     * Paging cursor; loadMore and findOrLoadRoomInCurrentPool pass it as the request's poolToken,
     * and a RECOMMEND refresh or pool apply resets it to empty.
     */
    internal var nextCursor: String = ""
    /**
     * Last page applied; requests ask for currentPage + 1 and it advances only when that response
     * arrives while the request is still current.
     */
    internal var currentPage: Int = 0
    /**
     * When false, loadMore and the lookup loop in findOrLoadRoomInCurrentPool stop asking for
     * further pages.
     */
    internal var hasMore: Boolean = true
    /**
     * Per-room live flags written by the recommend preview-status check and read by
     * pager.roomLiveAccessState; entries are dropped when a room closes or a purchased jump starts
     * fresh playback.
     */
    internal val roomLiveStatus = linkedMapOf<String, Boolean>()
    /**
     * Normalized by updateAccessMode to "paid" or "free"; any value other than "paid", for example
     * "vip", is stored as "free".
     */
    internal var accessMode: String = "paid"
    /**
     * Until updateAccessMode has run once, this stays false and isAccessRevealed reports true
     * whatever accessMode holds.
     */
    internal var accessModeSet: Boolean = false
    /**
     * Set from forceSkipReveal; when true, even a "paid" mode does not reveal the access mask.
     */
    internal var accessRevealSkipped: Boolean = false
    /**
     * Room ready reports from the RTC side; while access is revealed, a room whose flag is not
     * true keeps its ticket mask and access mask.
     */
    internal val roomReadyFlags = linkedMapOf<String, Boolean>()
    /**
     * Volatile because the refresh coroutine clears it from its Main block while other paths read
     * it; true means a non-pull recommend refresh is in flight and further ones are refused.
     */
    @Volatile internal var recommendRefreshing: Boolean = false

    /**
     * Fired at the end of every settleRoom that is not the same-index re-settle, with the room and
     * its index.
     */
    var onRoomSettled: ((LiveFeedRoom, Int) -> Unit)? = null
    /**
     * Fired both when a page is selected and when a page change is armed, so a listener may
     * receive the same room twice for one swipe.
     */
    var onRoomFocused: ((LiveFeedRoom, Int) -> Unit)? = null
    var onRoomClosed: ((LiveFeedRoom) -> Unit)? = null
    /**
     * Fired after onRoomSettled only when the container is in ROOM mode at settle time.
     */
    var onNativeRoomSettled: ((LiveFeedRoom, Int) -> Unit)? = null
    /** 当前 Feed 容器模式（feed / room）。 */
    var containerModeProvider: (() -> LiveContainerMode)? = null

    /**
     * These callbacks are public hooks; of them, only onRecommendRefreshChanged and
     * onRoomsAppended are invoked by the code below.
     */
    var onRoomListSyncChanged: ((Boolean) -> Unit)? = null
    var onKeepCoversVisibleChanged: ((Boolean) -> Unit)? = null
    var onScrollProgress: ((Int, Float, Int, String) -> Unit)? = null
    var onPullRefreshChanged: ((Boolean) -> Unit)? = null
    /** 推荐刷新状态回调。 */
    var onRecommendRefreshChanged: ((Boolean) -> Unit)? = null
    var onRoomsReplaced: ((List<LiveFeedRoom>, Boolean, Int) -> Unit)? = null
    /**
     * Receives the rooms actually added, the new pool size, hasMore and currentPage, in that
     * order.
     */
    var onRoomsAppended: ((List<LiveFeedRoom>, Int, Boolean, Int) -> Unit)? = null

    /**
     * Refresh, load-more and prefetch jobs are cancelled together by resetNavJobs so a navigation
     * change leaves none of them running.
     */
    internal var refreshJob: Job? = null
    internal var loadMoreJob: Job? = null
    /**
     * Volatile busy flag for paging; only the request whose generation is still current clears it,
     * so a stale finish cannot release a newer request's lock.
     */
    @Volatile internal var loadingMore: Boolean = false
    internal var prefetchJob: Job? = null
    /**
     * Delayed neighbour warm-up started by scheduleIdlePreload; cancelled on drag, on every new
     * settle and when the current room closes.
     */
    internal var idlePreloadJob: Job? = null
    /**
     * Outcome of the last settle, read by isSettledReady for the pager's centerStreamReady;
     * onPrimaryFirstFrame may flip primaryReady to true, and a fresh purchased jump or closing the
     * current room clears it.
     */
    @Volatile internal var lastSettleResult: FeedStreamSettler.Result? = null
    /** 作废旧的 idle preload。 */
    internal var settleGeneration = 0
    /**
     * One pending dual-channel fallback at a time: scheduling a new one cancels the old, and
     * leaving the room cancels it as well.
     */
    internal var dualPromoteJob: Job? = null
    internal var previewStatusJob: Job? = null
    /**
     * Bumped by cancelPreviewStatusJob; a running status check compares its captured value to drop
     * results that arrive after a newer settle.
     */
    internal var previewStatusGeneration = 0
    /**
     * Bumped by resetNavJobs; every page request captures it, and isCurrentRequest compares
     * against it before any result is applied.
     */
    internal val requestGeneration = AtomicInteger(0)
    internal val streamSettler = FeedStreamSettler(player)

    /**
     * Index of the settled room, -1 when none; settleRoom treats an unforced call with index equal
     * to this as a re-settle of the same page.
     */
    internal var currentIndex: Int = -1
    /**
     * When true, scheduleIdlePreload cancels any pending preload and starts none.
     */
    internal var idlePreloadDisabled: Boolean = false
    /**
     * Must be called once the pager exists; it replaces the pager's listener and the RTC
     * callbacks, so calling it again rebinds them to this instance.
     */
    fun attach() {
        // The pager asks this for the center slot; it is true only when the last settle result is
        // for that room and its primary stream was ready.
        pager.centerStreamReady = ::isSettledReady
        pager.neighborVideoReady = { room: LiveFeedRoom? ->
            room != null && room.isLive && player.isRoomPrepared(room.roomId)
        }
        // The ticket mask shows while access is revealed and the room has not reported ready;
        // markRoomReady clears it by setting the flag and refreshing the slots.
        pager.ticketVideoMaskState = { room: LiveFeedRoom ->
            isAccessRevealed() && roomReadyFlags[room.roomId] != true
        }
        pager.appLiveAccessGuardRequired = { isAccessRevealed() }
        pager.roomLiveAccessState = { room: LiveFeedRoom -> roomLiveStatus[room.roomId] }
        // RTC callbacks may arrive off the main thread; markRoomReady re-posts itself to the
        // pager's thread, while onPrimaryFirstFrame and markRoomClosed run wherever they are
        // called.
        SdkRuntime.rtc.onPrimaryFirstFrame = { roomId -> onPrimaryFirstFrame(roomId) }
        SdkRuntime.rtc.setRoomReadyListener { roomId, ready -> markRoomReady(roomId, ready) }
        SdkRuntime.rtc.setRoomClosedListener { roomId -> markRoomClosed(roomId) }
        pager.listener = object : LiveFeedPager.Listener {
            override fun onPageSelected(room: LiveFeedRoom, index: Int) {
                if (!scrollEnabled) return
                onRoomFocused?.invoke(room, index)
            }

            override fun onPageSettled(room: LiveFeedRoom, index: Int) {
                if (!scrollEnabled) return
                // A settled page always goes through settleRoom without force, so a swipe back
                // onto the current index takes the lighter same-index path.
                settleRoom(index, room)
            }

            override fun onDragStateChanged(dragging: Boolean) {
                // Only a drag start matters here; cancelling the idle preload also bumps
                // settleGeneration, so a preload already waiting on its delay is voided.
                if (!scrollEnabled) return
                if (dragging) {
                    cancelIdlePreload()
                }
            }

            override fun onPageChangeArmed(room: LiveFeedRoom, index: Int) {
                if (!scrollEnabled) return
                onRoomFocused?.invoke(room, index)
            }

            override fun onPageScrollProgress(fromIndex: Int, toIndex: Int, progress: Float) {
                // NaN progress values are dropped before any paging work.
                if (!scrollEnabled || progress.isNaN()) return
                // Every progress tick may call loadMore; it only fetches when toIndex is within
                // five of the pool's end and no request is already running.
                if (toIndex in rooms.indices) {
                    loadMore(toIndex)
                }
            }

            override fun onOverscroll(isAtTop: Boolean) {
                // Pull refresh is taken from an overscroll at the bottom of the list, not the top,
                // and only while pager.pullRefreshEnabled and the RECOMMEND context hold.
                val touchPullUp = !isAtTop && pager.pullRefreshEnabled
                if (touchPullUp && navContext == FeedNavContext.RECOMMEND) {
                    // triggeredByPull = true skips the refreshing, navigation and container-mode
                    // checks and the refresh-state callbacks in refreshRecommend.
                    refreshRecommend(triggeredByPull = true)
                }
            }
        }
        // Pushes the current flags to the pager once the listener exists, then shows it.
        pager.scrollEnabled = scrollEnabled
        updatePullRefreshEnabled()
        pager.visibility = View.VISIBLE
    }

    /**
     * Null both when nothing is settled (currentIndex -1) and when the index has fallen outside
     * the pool.
     */
    fun currentRoom(): LiveFeedRoom? = if (currentIndex in rooms.indices) rooms[currentIndex] else null

    /** 将 pager 对齐到指定位置并记录为当前下标。 */
    fun alignPagerTo(index: Int) {
        // Out-of-range indices are ignored, so currentIndex is never set past the pool.
        if (index < 0 || index >= rooms.size) return
        // The pager is scrolled only when its own index differs; currentIndex is recorded either
        // way, and only a real correction is audited.
        val drift = pager.currentIndex != index
        currentIndex = index
        if (drift) {
            pager.scrollToIndex(index)
            FeedAcceptTrace.logVideoAudit(
                kind = "pager_align",
                navContext = navContext.bridgeName(),
                routePosition = index,
                targetRoomId = rooms[index].roomId,
                extra = "wasDrifted=true",
            )
        }
    }

    fun alignPagerToRoom(roomId: String) {
        // Unknown room ids are ignored; a match aligns the pager and then drops the cover overlay.
        val index = rooms.indexOfFirst { it.roomId == roomId }
        if (index < 0) return
        alignPagerTo(index)
        setKeepCoversVisible(false)
    }

    /** 已购票跨多屏跳转时丢弃当前播放，从新位置重新拉流。 */
    internal fun jumpToRoomIndex(index: Int, context: FeedNavContext) {
        // Fresh playback applies only to PURCHASED_TICKET jumps in ROOM mode that skip more than
        // one page; for example from 3 to 6 gives a distance of 3 and resets the player, while 3
        // to 4 keeps the current stream.
        val inRoomMode = containerModeProvider?.invoke() == LiveContainerMode.ROOM
        val from = currentIndex
        if (context == FeedNavContext.PURCHASED_TICKET && inRoomMode && from >= 0 && index >= 0 &&
            abs(index.toLong() - from) > 1L
        ) {
            cancelIdlePreload()
            dualPromoteJob?.cancel()
            dualPromoteJob = null
            lastSettleResult = null
            // Forgetting the target's ready and live flags makes its masks and status start over,
            // as for a room never seen.
            roomReadyFlags.remove(rooms[index].roomId)
            roomLiveStatus.remove(rooms[index].roomId)
            LiveLog.logInfo(
                "LiveFeed",
                "purchased_jump_fresh_playback from=$currentIndex to=$index room=${rooms[index].roomId}",
            )
            player.reset()
        }
        // The pager is shown and aligned in every case, and covers stay on until a later settle or
        // first frame lowers them.
        showPager()
        alignPagerTo(index)
        setKeepCoversVisible(true)
    }

    fun resyncVideoAfterEnter(room: LiveFeedRoom) {
        // Callback form of resyncVideoAfterEnterAwait: preview and surface refresh run in a
        // deferred block handed to FeedPagerAlign.runAfterCenterLayout rather than inline.
        showPager()
        FeedPagerAlign.runAfterCenterLayout(pager) {
            ensurePreview(room)
            SdkRuntime.rtc.refreshSurfaces()
        }
    }

    /**
     * Suspending form: waits for the center layout before binding the preview and refreshing the
     * RTC surfaces, so the center texture view exists.
     */
    suspend fun resyncVideoAfterEnterAwait(room: LiveFeedRoom) {
        showPager()
        FeedPagerAlign.awaitCenterLayout(pager)
        ensurePreview(room)
        SdkRuntime.rtc.refreshSurfaces()
    }

    /**
     * Returns a new list in pool order each call, so callers may keep or change it.
     */
    fun currentRoomIds(): ArrayList<String> = rooms.mapTo(ArrayList(rooms.size)) { it.roomId }

    /**
     * True before any access mode is set, then only for "paid" without a forced skip.
     */
    internal fun isAccessRevealed(): Boolean =
        !accessModeSet || (accessMode == "paid" && !accessRevealSkipped)

    fun updateAccessMode(accessMode: String, forceSkipReveal: Boolean) {
        // Called off the main thread, the update is posted to the pager and applied later in the
        // same way.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            pager.post { updateAccessMode(accessMode, forceSkipReveal) }
            return
        }
        val wasRevealed = isAccessRevealed()
        accessModeSet = true
        // Only "paid" is kept as given; every other input, blank included, is stored as "free".
        this.accessMode = if (accessMode == "paid") "paid" else "free"
        accessRevealSkipped = forceSkipReveal
        val revealed = isAccessRevealed()
        // When the mask turns from hidden to revealed, older ready flags are dropped so every room
        // must report ready again before its mask lifts.
        if (revealed && !wasRevealed) {
            roomReadyFlags.clear()
        }
        val current = currentRoom()
        current?.roomId?.let { roomId ->
            val ready = roomReadyFlags[roomId] == true
            // Only the current room's RTC mask is updated here; other rooms pick up the new state
            // through the pager's mask lambdas on updateSlots.
            SdkRuntime.rtc.setAccessMaskRequired(roomId, revealed && !ready)
        }
        pager.updateSlots()
    }

    fun setKeepCoversVisible(visible: Boolean) {
        // Off the main thread the call is relaunched on the main scope, so the pager and the
        // callback are always touched from that thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            SdkRuntime.mainScope.launch { setKeepCoversVisible(visible) }
            return
        }
        pager.setKeepCoversVisible(visible)
        onKeepCoversVisibleChanged?.invoke(visible)
    }

    fun markRoomReady(roomId: String, ready: Boolean) {
        // Blank room ids are ignored before any thread hop.
        if (roomId.isBlank()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            pager.post { markRoomReady(roomId, ready) }
            return
        }
        roomReadyFlags[roomId] = ready
        pager.updateSlots()
    }

    internal fun prepareRoomCover(roomId: String) {
        // Lowers covers only when the room is already prepared; otherwise they stay up with the
        // blank-loading style.
        pager.setCoverWaitStyle(CoverWaitStyle.BLANK_LOADING)
        setKeepCoversVisible(!player.isRoomPrepared(roomId))
    }

    /**
     * Core switch to a page: align the pager, pick a stream action, set masks and covers, then
     * start cover prefetch, idle preload and load-more for the new index.
     */
    internal fun settleRoom(
        index: Int,
        room: LiveFeedRoom,
        force: Boolean = false,
        targetMode: LiveContainerMode? = null,
    ) {
        // Disabled scrolling blocks settles unless force is set, and out-of-range indices are
        // always ignored.
        if (!scrollEnabled && !force) return
        if (index < 0 || index >= rooms.size) return
        updatePullRefreshEnabled()
        // targetMode picks how the video is handled, while the container mode decides the
        // ROOM-only callbacks; both fall back to FEED when no provider is set.
        val targetLiveMode = targetMode ?: containerModeProvider?.invoke() ?: LiveContainerMode.FEED
        val currentLiveMode = containerModeProvider?.invoke() ?: LiveContainerMode.FEED
        // Same-index path: no stream switch, only refresh preview, covers, preload and paging for
        // the room already settled.
        if (index == currentIndex && !force) {
            checkRecommendPreviewStatus(index, room, currentLiveMode)
            // The preview is re-ensured only outside ROOM mode and while RTC preview is not
            // paused.
            if (currentLiveMode != LiveContainerMode.ROOM && !SdkRuntime.rtc.isPreviewPaused) {
                ensurePreview(room)
            }
            val prepared = player.isRoomPrepared(room.roomId)
            setKeepCoversVisible(!prepared)
            if (prepared) {
                FeedAcceptTrace.onFirstFrame(room.roomId, "same_index_ready")
            }
            scheduleIdlePreload(index)
            loadMore(index)
            pager.updateSlots()
            return
        }
        // Moving to a new index with access revealed clears that room's ready flag, so its mask
        // stays up until the RTC side reports ready again.
        if (index != currentIndex && isAccessRevealed()) {
            roomReadyFlags.remove(room.roomId)
        }
        // Neighbour preload and pending dual promotion belong to the old index and are cancelled
        // before aligning.
        cancelIdlePreload()
        dualPromoteJob?.cancel()
        dualPromoteJob = null
        alignPagerTo(index)
        checkRecommendPreviewStatus(index, room, currentLiveMode)

        // With preview paused in FEED mode, the index is recorded but no stream work, callbacks or
        // prefetch run; covers stay visible.
        if (targetLiveMode == LiveContainerMode.FEED && SdkRuntime.rtc.isPreviewPaused) {
            currentIndex = index
            setKeepCoversVisible(true)
            LiveLog.logInfo("LiveFeed", "settle skipped preview_paused room=${room.roomId} index=$index")
            return
        }

        // Slot 1 sits between the slots idle preload targets for the previous (0) and next (2)
        // room; this view may be null and is passed on as such.
        val view = pager.getTextureView(1)
        // 按房间与双路状态决定提升、挂载或预热，得出本次 settle 结果
        val result = if (!room.isPlayable()) {
            // An unplayable room yields a result that is neither promoted nor ready, so no dual
            // fallback is scheduled for it.
            FeedStreamSettler.Result(room.roomId, SdkRuntime.rtc.primaryRoomId ?: "", false, false)
        } else {
            // tryPromote is tried first; if it succeeds and a view exists, the promoted stream is
            // bound to the center view at once.
            val promoted = player.tryPromote(room)
            if (promoted && view != null) {
                player.bindTextureView(room, view)
            }
            // Only an unprepared room gets extra work; the reason string records whether a promote
            // is pending, a ROOM settle or a plain settle.
            if (!player.isRoomPrepared(room.roomId)) {
                val reason = if (promoted) {
                    "settle_promote_pending"
                } else if (targetLiveMode == LiveContainerMode.ROOM) {
                    "room_settle"
                } else {
                    "settle"
                }
                if (room.isPlayable()) {
                    // A room with a secondary stream is only rebound; one waiting on a dual join
                    // is bound too, and otherwise the room is warmed up, which needs a non-null
                    // view.
                    if (player.hasSecondaryStream(room)) {
                        player.bindTextureView(room, view)
                        if (!player.isRoomPlaying(room.roomId)) {
                            player.isRoomPrepared(room.roomId)
                        }
                    } else {
                        val waitDual = player.isInDualChannel(room.roomId) ||
                            SdkRuntime.rtc.isDualPending(room.roomId) ||
                            SdkRuntime.rtc.isSecondaryJoining(room.roomId)
                        FeedAcceptTrace.traceSettleWait(room.roomId, if (waitDual) "settle_wait_dual" else reason)
                        if (waitDual) {
                            player.bindTextureView(room, view)
                        } else if (view != null) {
                            player.warmUp(room, view, "settle_miss")
                        }
                    }
                }
            }
            // A room already playing without promotion is rebound so its stream lands on the
            // current center view.
            if (player.isRoomPlaying(room.roomId) && !promoted) {
                player.bindTextureView(room, view)
            }
            val primaryRoomId = SdkRuntime.rtc.primaryRoomId ?: ""
            // Ready means playing or prepared; for example a room prepared by an earlier warm-up
            // counts as ready even if it is not yet playing.
            val primaryReady = player.isRoomPlaying(room.roomId) || player.isRoomPrepared(room.roomId)
            // joinPending is true when the target is already the primary room but not ready while
            // RTC reports a joined primary or the player marks it active; it is only logged.
            val joinPending = primaryRoomId == room.roomId && !primaryReady &&
                (SdkRuntime.rtc.isPrimaryJoined || player.activeRoomId == room.roomId)
            FeedAcceptTrace.logVideoAudit(
                kind = "stream_settler",
                targetRoomId = room.roomId,
                primaryRoomId = primaryRoomId,
                secondaryRoomId = SdkRuntime.rtc.secondaryRoomId() ?: "",
                primaryPlaying = primaryReady,
                targetPrepared = primaryReady,
                extra = "promoted=$promoted mode=$targetLiveMode joinPending=$joinPending soft=1",
            )
            FeedStreamSettler.Result(room.roomId, primaryRoomId, promoted, primaryReady)
        }
        // The access mask is required while access is revealed and the room has not reported
        // ready.
        val accessRequired = isAccessRevealed() && roomReadyFlags[room.roomId] != true
        SdkRuntime.rtc.setAccessMaskRequired(room.roomId, accessRequired)
        lastSettleResult = result
        // A fallback is scheduled only for a room not yet ready that was promoted or is in or
        // pending a dual channel; for example promoted = true with primaryReady = false schedules
        // one.
        val needsPromote = !result.primaryReady &&
            (result.promoted || player.isInDualChannel(room.roomId) || SdkRuntime.rtc.isDualPending(room.roomId))
        if (needsPromote) scheduleDualPromoteFallback(room, view)

        // Covers stay up until the room is prepared; a prepared room also records a first frame,
        // tagged by whether it came from promotion.
        val prepared = player.isRoomPrepared(room.roomId)
        pager.setCoverWaitStyle(CoverWaitStyle.BLANK_LOADING)
        setKeepCoversVisible(!prepared)
        if (prepared) {
            val path = if (result.promoted) "promote_frame_ready" else "settle_stream_ready"
            FeedAcceptTrace.onFirstFrame(room.roomId, path)
        }
        val primary = SdkRuntime.rtc.primaryRoomId
        val secondary = SdkRuntime.rtc.secondaryRoomId()
        val warms = SdkRuntime.rtc.warmPool.roomIds()
        FeedAcceptTrace.log(
            "FEED_SETTLE index=$index target=${room.roomId} primary=${primary ?: ""} " +
                "secondary=${secondary ?: ""} warms=$warms streamReady=$prepared keepCovers=${!prepared} " +
                FeedAcceptTrace.formatDelta(),
        )

        val settleKind = if (targetLiveMode == LiveContainerMode.ROOM) "room_settle" else "feed_settle"
        traceVideoAudit(
            kind = settleKind,
            targetRoomId = room.roomId,
            sessionRoomId = "",
            extra = "promoted=${result.promoted} streamReady=$prepared videoMode=$targetLiveMode containerMode=$currentLiveMode",
        )

        // onRoomSettled fires for every full settle; onNativeRoomSettled follows only when the
        // container is in ROOM mode.
        onRoomSettled?.invoke(room, index)
        if (currentLiveMode == LiveContainerMode.ROOM) {
            val primaryId = SdkRuntime.rtc.primaryRoomId ?: ""
            FeedAcceptTrace.traceRoute(
                kind = "native_settle",
                index = index,
                targetRoomId = room.roomId,
                primaryRoomId = primaryId,
                roomList = FeedAcceptTrace.formatMarkedList(index, currentRoomIds()),
            )
            onNativeRoomSettled?.invoke(room, index)
        }

        // 预取前后两屏的封面
        prefetchJob?.cancel()
        prefetchJob = null
        // Up to four covers, two on each side; at index 0 only indices 1 and 2 exist, so two URLs
        // are prefetched, and none when the pool has one room.
        val coverUrls = buildList {
            rooms.getOrNull(index - 2)?.coverUrl?.let(::add)
            rooms.getOrNull(index - 1)?.coverUrl?.let(::add)
            rooms.getOrNull(index + 1)?.coverUrl?.let(::add)
            rooms.getOrNull(index + 2)?.coverUrl?.let(::add)
        }
        if (coverUrls.isNotEmpty()) {
            prefetchJob = SdkRuntime.mainScope.launch {
                LiveLog.logInfo("LiveFeed", "prefetchNeighbors index=$index covers=${coverUrls.size}")
                prefetchNeighbors(coverUrls, index)
            }
        }

        // Idle preload and load-more are scheduled for the new index, then the pager refreshes its
        // slots.
        scheduleIdlePreload(index)
        loadMore(index)
        pager.updateSlots()
        LiveLog.logInfo(
            "LiveFeed",
            "settle index=$index room=${room.roomId} videoMode=$targetLiveMode containerMode=$currentLiveMode ready=$prepared",
        )
    }

    /**
     * Any earlier check is voided first; a new one runs only for live rooms in FEED mode under
     * RECOMMEND navigation.
     */
    internal fun checkRecommendPreviewStatus(index: Int, room: LiveFeedRoom, liveMode: LiveContainerMode) {
        cancelPreviewStatusJob()
        if (liveMode != LiveContainerMode.FEED || navContext != FeedNavContext.RECOMMEND || !room.isLive) return
        // Captured generation: if another settle or cancel bumps previewStatusGeneration, or
        // currentIndex moves, the live flag is not written.
        val generation = previewStatusGeneration
        previewStatusJob = SdkRuntime.mainScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                if (generation != previewStatusGeneration || currentIndex != index) return@withContext
                roomLiveStatus[room.roomId] = room.isLive
            }
            // The follow-up access check gets the same generation and index so it can apply the
            // same staleness test.
            checkRoomPreviewAccess(room, generation, index)
        }
    }

    internal fun cancelPreviewStatusJob() {
        // Bumping the counter before cancelling means a job that is already past its cancellation
        // point still sees that it is stale.
        previewStatusGeneration++
        previewStatusJob?.cancel()
        previewStatusJob = null
    }

    /**
     * Re-checks at run time that the room is still current and in a dual channel before binding
     * the view and updating covers.
     */
    internal fun scheduleDualPromoteFallback(room: LiveFeedRoom, view: TextureView?) {
        dualPromoteJob?.cancel()
        dualPromoteJob = SdkRuntime.mainScope.launch {
            if (currentRoom()?.roomId != room.roomId) return@launch
            if (player.isInDualChannel(room.roomId)) {
                player.bindTextureView(room, view)
                setKeepCoversVisible(!player.isRoomPrepared(room.roomId))
            }
        }
    }

    /**
     * Every call cancels the previous preload; targets are the playable rooms just before and
     * after index, tagged with slots 0 and 2.
     */
    internal fun scheduleIdlePreload(index: Int) {
        cancelIdlePreload()
        if (idlePreloadDisabled) return
        val targets = buildList {
            rooms.getOrNull(index - 1)?.takeIf { it.isPlayable() }?.let { add(Triple(it, 0, "idle_prev")) }
            rooms.getOrNull(index + 1)?.takeIf { it.isPlayable() }?.let { add(Triple(it, 2, "idle_next")) }
        }
        // Nothing is launched when neither neighbour is playable, for example a single-room pool.
        if (targets.isEmpty()) return
        val generation = settleGeneration
        // Throws IllegalStateException when the SDK has no config yet; a negative
        // feedPagerIdlePreloadMs is clamped to 0, so the preload runs without delay.
        val config = checkNotNull(SdkRuntime.config) { "LiveSDK is not initialized" }
        val delayMs = config.feedPagerIdlePreloadMs.coerceAtLeast(0L)
        idlePreloadJob = SdkRuntime.mainScope.launch {
            // settleGeneration is captured so a drag or a newer settle, which both bump it, voids
            // this preload after its delay.
            idlePreloadAfterDelay(delayMs, index, generation, targets)
        }
    }

    /**
     * Reads the current primary and secondary RTC rooms and player state at call time, so each
     * audit line reflects the moment of logging.
     */
    fun traceVideoAudit(
        kind: String,
        targetRoomId: String,
        sessionRoomId: String,
        extra: String,
    ) {
        val primaryRoomId = SdkRuntime.rtc.primaryRoomId.orEmpty()
        val navContext = navContext.bridgeName()
        val routePosition = currentIndex
        val secondaryRoomId = SdkRuntime.rtc.secondaryRoomId().orEmpty()
        // A blank primary id is reported as not playing without asking the player.
        val primaryPlaying = if (primaryRoomId.isBlank()) false else player.isRoomPlaying(primaryRoomId)
        val targetPrepared = player.isRoomPrepared(targetRoomId)
        FeedAcceptTrace.logVideoAudit(
            kind = kind,
            navContext = navContext,
            routePosition = routePosition,
            targetRoomId = targetRoomId,
            primaryRoomId = primaryRoomId,
            secondaryRoomId = secondaryRoomId,
            sessionRoomId = sessionRoomId,
            primaryPlaying = primaryPlaying,
            targetPrepared = targetPrepared,
            extra = extra,
        )
    }

    /**
     * A room that is not live drops any pending playback and resets the player, then keeps covers
     * up.
     */
    internal fun ensurePreview(room: LiveFeedRoom) {
        if (!room.isLive) {
            player.cancelPendingPlayback()
            player.reset()
            setKeepCoversVisible(true)
            pager.updateSlots()
            return
        }
        // Outside ROOM mode, paused preview only keeps covers visible and does not touch streams.
        if (containerModeProvider?.invoke() != LiveContainerMode.ROOM && SdkRuntime.rtc.isPreviewPaused) {
            setKeepCoversVisible(true)
            return
        }
        val view = pager.getTextureView(1)
        // When the room already holds the primary stream, covers drop once it is playing;
        // otherwise they stay up and wait for a first frame or fallback.
        if (SdkRuntime.rtc.primaryRoomId == room.roomId) {
            // 主路已是该房间：直接挂载 surface
            SdkRuntime.rtc.attachPrimarySurface(view)
            setKeepCoversVisible(!player.isRoomPlaying(room.roomId))
        } else if (room.isPlayable()) {
            if (room.isPlayable()) {
                // Rejoin path: with a surface present the room is only bound, without one playback
                // is started again.
                if (SdkRuntime.rtc.primaryRoomId == room.roomId && SdkRuntime.rtc.isPrimaryJoined) {
                    player.activeRoomId = room.roomId
                    if (SdkRuntime.rtc.hasSurface()) {
                        player.bindTextureView(room, view)
                    } else {
                        LiveLog.logInfo("LivePlayer", "ensurePreview rejoin room=${room.roomId} (surface missing)")
                        player.startPlayback(room, view, false)
                    }
                } else {
                    player.startPlayback(room, view, false)
                }
            }
            // After starting or rebinding, covers stay up, and a dual-channel room also gets the
            // promote fallback.
            setKeepCoversVisible(true)
            if (player.isInDualChannel(room.roomId) || SdkRuntime.rtc.isDualPending(room.roomId)) {
                scheduleDualPromoteFallback(room, view)
            }
        } else {
            setKeepCoversVisible(true)
        }
        pager.updateSlots()
    }

    internal fun cancelIdlePreload() {
        // Bumping settleGeneration voids a preload past its delay even if cancel arrives too late
        // to stop it.
        settleGeneration++
        idlePreloadJob?.cancel()
        idlePreloadJob = null
    }

    fun isSettledReady(room: LiveFeedRoom): Boolean {
        // False until a settle result exists and whenever the result is for another room.
        val r = lastSettleResult ?: return false
        return r.roomId == room.roomId && r.primaryReady
    }

    fun findRoomById(roomId: String): LiveFeedRoom? = rooms.firstOrNull { it.roomId == roomId }

    /**
     * A request is current only if no resetNavJobs ran since it was issued and navigation still
     * has the same context.
     */
    internal fun isCurrentRequest(generation: Int, navContext: FeedNavContext): Boolean =
        generation == requestGeneration.get() && navContext == this.navContext

    /**
     * @param triggeredByPull false：校验刷新互斥与导航状态，并通过 [onRecommendRefreshChanged] 通知刷新态。
     */
    fun refreshRecommend(triggeredByPull: Boolean) {
        // Pull-triggered refreshes skip the guards; other calls are refused when one is already
        // running, outside RECOMMEND or outside FEED mode.
        if (!recommendEnabled) return
        val isSyncLoading = !triggeredByPull
        if (isSyncLoading) {
            if (recommendRefreshing) return
            if (navContext != FeedNavContext.RECOMMEND) return
            val mode = containerModeProvider?.invoke() ?: LiveContainerMode.FEED
            if (mode != LiveContainerMode.FEED) return
        }
        // Invalidates earlier page requests before the RECOMMEND state is reset, so old responses
        // cannot append to the new pool.
        resetNavJobs()
        cancelPreviewStatusJob()
        if (isSyncLoading) {
            recommendRefreshing = true
            onRecommendRefreshChanged?.invoke(true)
        }
        navContext = FeedNavContext.RECOMMEND
        recommendBackup = null
        nextCursor = ""
        currentPage = 0
        hasMore = true
        // Captured after resetNavJobs bumped the counter, so this refresh owns the current
        // generation.
        val generation = requestGeneration.get()
        refreshJob = SdkRuntime.mainScope.launch(Dispatchers.IO) {
            refreshRecommendRequest(initial = !isSyncLoading, gen = generation)
            withContext(Dispatchers.Main) {
                // The refreshing flag is cleared only if no newer navigation reset took over,
                // since resetNavJobs already clears and announces it in that case.
                if (isSyncLoading && isCurrentRequest(generation, FeedNavContext.RECOMMEND)) {
                    recommendRefreshing = false
                    onRecommendRefreshChanged?.invoke(false)
                }
            }
        }
    }

    fun restoreRecommendNav(shouldSettleCurrent: Boolean) {
        // Only acts when leaving another context; staying in RECOMMEND is a no-op.
        if (navContext == FeedNavContext.RECOMMEND) return
        resetNavJobs()
        navContext = FeedNavContext.RECOMMEND
        updatePullRefreshEnabled()
        hasMore = true
        cancelIdlePreload()
        player.cancelPendingPlayback()
        val backup = recommendBackup
        val fallbackIndex = backupIndex
        recommendBackup = null
        backupIndex = -1
        if (!backup.isNullOrEmpty()) {
            replaceRoomPool(0, backup)
            // Saved backupIndex wins, clamped to the backup; for example backupIndex 9 with a
            // 5-room backup restores index 4, and -1 falls back to currentIndex clamped the same
            // way.
            val restoreIndex = if (fallbackIndex >= 0) fallbackIndex.coerceIn(0, backup.lastIndex) else currentIndex.coerceIn(0, backup.lastIndex)
            alignPagerTo(restoreIndex)
            if (shouldSettleCurrent) {
                // Resetting currentIndex to -1 makes the forced settle treat the restored index as
                // a new page.
                currentIndex = -1
                settleRoom(restoreIndex, backup[restoreIndex], force = true)
            } else {
                // Without settling, the index is recorded but the player is reset and preview
                // paused, leaving covers in place.
                currentIndex = restoreIndex
                player.reset()
                SdkRuntime.rtc.setPreviewPaused(true)
                setKeepCoversVisible(true)
            }
            LiveLog.logInfo("LiveFeed", "restoreRecommendNav from backup size=${backup.size} index=$restoreIndex preview=$shouldSettleCurrent")
            return
        }
        // With no backup, a pull-style refresh is tried only when settling is wanted; otherwise
        // preview is paused.
        if (shouldSettleCurrent && recommendEnabled) {
            refreshRecommend(triggeredByPull = true)
        } else if (!shouldSettleCurrent) {
            player.reset()
            SdkRuntime.rtc.setPreviewPaused(true)
        }
    }

    /**
     * Looks the room up in the pool, then after any in-flight load-more, then over at most two
     * extra pages; a match jumps to it through jumpToRoomIndex.
     */
    suspend fun findOrLoadRoomInCurrentPool(
        roomId: String,
        maxLoadMorePages: Int,
        targetNavContext: FeedNavContext?,
    ): LiveFeedRoom? {
        // Returns null when navigation moved to a context other than the requested one, so the
        // caller never jumps inside the wrong pool.
        suspend fun alignIfPresent(): LiveFeedRoom? = withContext(Dispatchers.Main) {
            if (targetNavContext != null && targetNavContext != navContext) return@withContext null
            val index = rooms.indexOfFirst { it.roomId == roomId }
            if (index < 0) return@withContext null
            jumpToRoomIndex(index, navContext)
            rooms[index]
        }

        alignIfPresent()?.let { return it }
        // Waits for a running load-more so its rooms are appended before the second lookup.
        val inFlight = withContext(Dispatchers.Main) { loadMoreJob?.takeIf { loadingMore } }
        inFlight?.join()
        alignIfPresent()?.let { return it }
        // Page budget is clamped to 0..2; for example 5 allows two pages and -1 allows none.
        val maxPages = maxLoadMorePages.coerceIn(0, 2)
        var attempt = 0
        while (attempt < maxPages) {
            val request = withContext(Dispatchers.Main) {
                // Stops with null when paging is exhausted, busy or unsupported; otherwise it
                // takes the loading lock itself before fetching.
                if (!hasMore || loadingMore || !navContext.supportsLoadMore) {
                    null
                } else {
                    loadingMore = true
                    PurchasedRoomLookupRequest(navContext, requestGeneration.get(), currentPage + 1, nextCursor)
                }
            } ?: return null
            val response = try {
                withContext(Dispatchers.IO) {
                    fetchPurchasedRoomLookupPage(request)
                }
            } catch (cancel: CancellationException) {
                withContext(NonCancellable + Dispatchers.Main) {
                    if (request.generation == requestGeneration.get()) {
                        loadingMore = false
                    }
                }
                throw cancel
            }
            val matched = withContext(Dispatchers.Main) {
                if (request.generation == requestGeneration.get()) {
                    loadingMore = false
                }
                // A null or stale response yields no match; a current one advances currentPage and
                // appends before the next lookup.
                if (response == null || !isCurrentRequest(request.generation, request.context)) return@withContext null
                currentPage = request.page
                appendRooms(response.rooms)
                if (targetNavContext != null && targetNavContext != navContext) return@withContext null
                val index = rooms.indexOfFirst { it.roomId == roomId }
                if (index < 0) return@withContext null
                jumpToRoomIndex(index, navContext)
                rooms[index]
            }
            if (matched != null) return matched
            // A null response ends the search, while a page without the room counts one attempt
            // and continues.
            if (response == null) return null
            attempt++
        }
        return null
    }

    /**
     * Carries the navigation context, request generation, page number and cursor so results can be
     * checked for staleness on return.
     */
    data class PurchasedRoomLookupRequest(
        val context: FeedNavContext,
        val generation: Int,
        val page: Int,
        val poolToken: String,
    )

    internal fun resetNavJobs() {
        /**
         * Incrementing first makes isCurrentRequest fail for every request already in flight
         * before the jobs are cancelled.
         */
        requestGeneration.incrementAndGet()
        refreshJob?.cancel()
        refreshJob = null
        loadMoreJob?.cancel()
        loadMoreJob = null
        loadingMore = false
        /**
         * A running recommend refresh is announced as finished so listeners do not stay in the
         * refreshing state.
         */
        if (recommendRefreshing) {
            recommendRefreshing = false
            onRecommendRefreshChanged?.invoke(false)
        }
        prefetchJob?.cancel()
        prefetchJob = null
    }

    fun loadMore(index: Int) {
        // Paging runs only for contexts that support it, with more pages left and no request in
        // flight.
        if (!navContext.supportsLoadMore) return
        if (!hasMore || loadingMore) return
        // 距尾部 5 条以内时加载下一页
        if (index < rooms.size - 5) return
        if (!hasMore || loadingMore) return
        if (!recommendEnabled && navContext == FeedNavContext.RECOMMEND) return
        loadingMore = true
        val page = currentPage + 1
        val cursor = nextCursor
        val blockContext = navContext
        val generation = requestGeneration.get()
        // Ids known when the request starts; rooms already in the pool are filtered out of the
        // response before appending.
        val knownRoomIds = rooms.asSequence().map { it.roomId }.toCollection(LinkedHashSet())
        // Replaces any earlier load-more job, so only one runs at a time.
        loadMoreJob?.cancel()
        loadMoreJob = SdkRuntime.mainScope.launch(Dispatchers.IO) {
            val response = try {
                fetchPurchasedRoomLookupPage(PurchasedRoomLookupRequest(blockContext, generation, page, cursor))
            } finally {
                // finally releases the lock even on failure or cancellation, but only for a
                // request still current.
                withContext(NonCancellable + Dispatchers.Main) {
                    if (isCurrentRequest(generation, blockContext)) {
                        loadingMore = false
                    }
                }
            }
            withContext(Dispatchers.Main) {
                if (response == null || !isCurrentRequest(generation, blockContext)) return@withContext
                currentPage = page
                appendRooms(response.rooms.filter { it.roomId !in knownRoomIds })
            }
        }
    }

    internal fun appendRooms(newRooms: List<LiveFeedRoom>) {
        // Deduplicates against the current pool; when all rooms repeat, nothing changes and no
        // callback fires.
        val existing = rooms.asSequence().map { it.roomId }.toSet()
        val added = newRooms.filterNot { it.roomId in existing }
        if (added.isEmpty()) return
        rooms.addAll(added)
        if (added.isNotEmpty()) {
            pager.rooms = pager.rooms + added
            // Slot 2 is rebound to the page after the pager's current one, since appended rooms
            // can fill the slot that was empty at the end of the list.
            pager.bindSlot(2, pager.currentIndex + 1)
            pager.updateSlots()
        }
        FeedAcceptTrace.log(
            "POOL_LOAD_MORE ctx=${navContext.bridgeName()} page=$currentPage added=${added.size} " +
                "total=${rooms.size} hasMore=$hasMore ${FeedAcceptTrace.formatDelta()}",
        )
        onRoomsAppended?.invoke(added, rooms.size, hasMore, currentPage)
        LiveLog.logInfo("LiveFeed", "append ctx=$navContext count=${added.size} total=${rooms.size} hasMore=$hasMore")
    }

    /**
     * Replaces the pool wholesale and resets the pager's scroll, drag and fling state and slot
     * bindings so no gesture or bound room outlives the old list.
     */
    internal fun replaceRoomPool(index: Int, newRooms: List<LiveFeedRoom>) {
        rooms.clear()
        rooms.addAll(newRooms)
        // The start index is clamped into the new list; an empty list uses 0.
        val startIndex = if (newRooms.isEmpty()) 0 else index.coerceIn(0, newRooms.lastIndex)
        pager.cancelScroll()
        pager.rooms = newRooms
        pager.centerBoundRoomId = ""
        pager.neighborBoundRoomId = ""
        pager.currentIndex = if (newRooms.isEmpty()) 0 else startIndex.coerceIn(0, newRooms.lastIndex)
        pager.dragOffset = 0f
        pager.settleOffset = 0f
        pager.isDragging = false
        pager.dragDirection = 0
        pager.isFlinging = false
        pager.resetSlots()
        pager.updateSlots()
        pager.layoutSlots()
        pager.requestLayout()
    }

    suspend fun applyRoomPool(
        rooms: List<LiveFeedRoom>,
        targetRoomId: String,
        navContext: FeedNavContext,
        activateSettle: Boolean,
        page: Int,
        hasMore: Boolean,
    ) {
        // Earlier requests and preview checks are voided before the pool is swapped.
        resetNavJobs()
        cancelPreviewStatusJob()
        // A non-empty recommend pool is backed up when leaving it, with its index clamped to at
        // least 0.
        if (this.navContext == FeedNavContext.RECOMMEND && this.rooms.isNotEmpty()) {
            recommendBackup = this.rooms.toList()
            backupIndex = currentIndex.coerceAtLeast(0)
        }
        this.navContext = navContext
        updatePullRefreshEnabled()
        currentPage = page
        // RECOMMEND always allows more pages, the three listed feed contexts keep the caller's
        // hasMore, and every other context disables paging.
        this.hasMore = when (navContext) {
            FeedNavContext.RECOMMEND -> true
            FeedNavContext.DISCOVER_FEED, FeedNavContext.FOLLOW_RECOMMEND, FeedNavContext.FOLLOWING -> hasMore
            else -> false
        }
        if (navContext == FeedNavContext.RECOMMEND) {
            nextCursor = ""
        }
        cancelIdlePreload()
        player.cancelPendingPlayback()
        val seen = HashSet<String>()
        // Keeps the first room of each id; later duplicates are dropped.
        val deduped = rooms.filter { seen.add(it.roomId) }
        // A target not in the list gives -1, so the pool starts at index 0.
        val startIndex = deduped.indexOfFirst { it.roomId == targetRoomId }.coerceAtLeast(0)
        replaceRoomPool(startIndex, deduped)
        // Without activation, or with an empty pool, only the index is aligned and no stream work
        // starts.
        if (!activateSettle || deduped.isEmpty()) {
            alignPagerTo(startIndex)
        } else {
            prepareAlternatePoolEnter(navContext, targetRoomId)
            // Clearing the index makes the forced settle treat the start room as a new page.
            currentIndex = -1
            // Pools outside RECOMMEND settle with ROOM-mode video handling regardless of the
            // container.
            val mode = if (navContext == FeedNavContext.RECOMMEND) {
                containerModeProvider?.invoke() ?: LiveContainerMode.FEED
            } else {
                LiveContainerMode.ROOM
            }
            settleRoom(startIndex, deduped[startIndex], force = true, targetMode = mode)
        }
        FeedAcceptTrace.log(
            "FEED_NAV_CONTEXT ctx=${navContext.bridgeName()} size=${deduped.size} start=$targetRoomId " +
                FeedAcceptTrace.formatDelta(),
        )
        traceVideoAudit(
            kind = "pool_apply",
            targetRoomId = targetRoomId,
            sessionRoomId = "",
            extra = "preview=$activateSettle size=${deduped.size} index=$startIndex list=[" +
                FeedAcceptTrace.formatMarkedList(startIndex, deduped.map { it.roomId }) + "]",
        )
        LiveLog.logInfo(
            "LiveFeed",
            "applyRoomPool context=$navContext preview=$activateSettle size=${deduped.size} start=$targetRoomId index=$startIndex",
        )
    }

    internal suspend fun prepareAlternatePoolEnter(navContext: FeedNavContext, targetRoomId: String) {
        // Only non-recommend pools wait for the pager to be shown and laid out before the settle
        // binds views.
        if (navContext == FeedNavContext.RECOMMEND) return
        showPager()
        FeedPagerAlign.awaitCenterLayout(pager)
        FeedAcceptTrace.logVideoAudit(
            kind = "pool_enter_pager_ready",
            navContext = navContext.bridgeName(),
            targetRoomId = targetRoomId,
            extra = "h=${pager.height} w=${pager.width}",
        )
    }

    fun markRoomClosed(roomId: String): Boolean {
        // Returns false when the room is not in the pool and true otherwise, including when it was
        // already closed.
        val index = rooms.indexOfFirst { it.roomId == roomId }
        if (index < 0) return false
        val room = rooms[index]
        if (!room.isLive) return true
        val closed = room.copy(isLive = false)
        rooms[index] = closed
        // The recommend backup is updated too, so a later restore does not bring the room back as
        // live.
        recommendBackup = recommendBackup?.map { if (it.roomId == roomId) it.copy(isLive = false) else it }
        roomLiveStatus.remove(roomId)
        // The pager entry is replaced only if the same room sits at that index in both lists.
        if (index in pager.rooms.indices && pager.rooms[index].roomId == closed.roomId) {
            val pagerRooms = pager.rooms.toMutableList()
            pagerRooms[index] = closed
            pager.rooms = pagerRooms
            pager.resetSlots()
            pager.updateSlots()
        }
        // Closing the current room stops its playback and drops the settle result so
        // isSettledReady turns false.
        if (index == currentIndex) {
            cancelIdlePreload()
            dualPromoteJob?.cancel()
            dualPromoteJob = null
            player.cancelPendingPlayback()
            player.reset()
            lastSettleResult = null
            setKeepCoversVisible(true)
        }
        LiveLog.logInfo("LiveFeed", "markRoomClosed room=$roomId index=$index")
        return true
    }

    /** 按当前下标偏移切换并强制 settle 目标房间。 */
    fun settleAtOffset(offset: Int): LiveFeedRoom? {
        // Returns null when the target falls outside the pool; for example offset -1 at index 0
        // does nothing.
        val target = currentIndex + offset
        if (target < 0 || target >= rooms.size) return null
        if (pager.rooms.isNotEmpty()) {
            val clamped = target.coerceIn(0, pager.rooms.lastIndex)
            // The pager is scrolled and its listener told of the selection only when its index
            // differs; the forced settle runs either way.
            if (clamped != pager.currentIndex) {
                pager.cancelScroll()
                pager.scrollToIndex(clamped)
                pager.rooms.getOrNull(pager.currentIndex)?.let { selected ->
                    pager.listener?.onPageSelected(selected, pager.currentIndex)
                }
            }
        }
        val room = rooms[target]
        settleRoom(target, room, force = true)
        return room
    }

    fun showPager() {
        // Off the main thread this re-posts itself to the pager.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            pager.post { showPager() }
            return
        }
        pager.visibility = View.VISIBLE
        pager.requestLayout()
        pager.invalidate()
    }

    fun onFeedTabResumed() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            pager.post { onFeedTabResumed() }
            return
        }
        // Skipped in ROOM mode or with an empty pool; otherwise currentIndex is clamped into
        // range, so -1 resumes at index 0.
        if (containerModeProvider?.invoke() == LiveContainerMode.ROOM) {
            FeedAcceptTrace.logFeedTabResumedSkip("room_mode")
            return
        }
        if (rooms.isEmpty()) {
            FeedAcceptTrace.logFeedTabResumedSkip("empty_rooms")
            return
        }
        val index = currentIndex.coerceIn(0, rooms.lastIndex)
        val room = rooms[index]
        FeedAcceptTrace.log(
            "FEED_TAB_RESUMED index=$index room=${room.roomId} ${FeedAcceptTrace.formatDelta()}",
        )
        FeedPagerAlign.runAfterCenterLayout(pager) {
            // The paused feed preview resumes first (RtcManager.onFeedResumed), so the settle plays it.
            FeedTabResumedCallback(this, index).invoke()
            // The room is looked up again inside the deferred block, since the pool can change
            // before it runs.
            rooms.getOrNull(index)?.let { settleRoom(index, it, force = true) }
        }
    }

    fun onPrimaryFirstFrame(roomId: String) {
        // A first frame for a room other than the current one is ignored; with no current room it
        // is accepted.
        val expected = currentRoom()?.roomId
        if (expected != null && expected != roomId) {
            FeedAcceptTrace.log("RTC_FIRST_FRAME_SKIP got=$roomId expected=$expected ${FeedAcceptTrace.formatDelta()}")
            return
        }
        val settled = lastSettleResult
        // The stored settle result is upgraded to ready only for the same room while the player
        // reports it playing.
        if (settled != null && settled.roomId == roomId && !settled.primaryReady && player.isRoomPlaying(roomId)) {
            lastSettleResult = settled.copy(primaryReady = true)
        }
        prepareRoomCover(roomId)
        // In ROOM mode the preview is bound again after the center layout for the current room.
        if (containerModeProvider?.invoke() == LiveContainerMode.ROOM && expected == roomId) {
            findRoomById(roomId)?.let { room ->
                FeedPagerAlign.runAfterCenterLayout(pager) { ensurePreview(room) }
            }
        }
    }

    internal fun updatePullRefreshEnabled() {
        val mode = containerModeProvider?.invoke() ?: LiveContainerMode.FEED
        // Pull refresh needs the recommend gate, RECOMMEND navigation and FEED mode together.
        pager.pullRefreshEnabled = recommendEnabled &&
            navContext == FeedNavContext.RECOMMEND &&
            mode == LiveContainerMode.FEED
    }

    /** Rooms the RTC side or the access-status check reported closed. */
    internal val closedRoomIds = linkedMapOf<String, Boolean>()
    /**
     * Public hooks these callers may set; the code below never invokes them.
     */
    var onLoadingChanged: ((Boolean) -> Unit)? = null
    var onPageStateChanged: ((Int, Float, Int, String) -> Unit)? = null

    /**
     * Alias group: each member below forwards to a method above without adding logic.
     */
    val currentRoom: LiveFeedRoom? get() = currentRoom()

    fun collectRoomIds(): ArrayList<String> = currentRoomIds()

    fun applyKeepCoversVisible(visible: Boolean) = setKeepCoversVisible(visible)

    /** H5 的全局观看权限：已有权益时不再揭示遮罩。 */
    fun setGlobalLiveAccess(accessMode: String, entitled: Boolean) = updateAccessMode(accessMode, entitled)

    fun selectRelativeRoom(offset: Int): LiveFeedRoom? = settleAtOffset(offset)

    internal fun enterRoom(index: Int, room: LiveFeedRoom, force: Boolean) = settleRoom(index, room, force)

    internal fun applyPurchasedJump(index: Int, context: FeedNavContext) = jumpToRoomIndex(index, context)

    internal fun isGenerationCurrent(generation: Int, navContext: FeedNavContext): Boolean =
        isCurrentRequest(generation, navContext)

    suspend fun findOrLoadRoom(roomId: String, maxPages: Int, feedNavContext: FeedNavContext?): LiveFeedRoom? =
        findOrLoadRoomInCurrentPool(roomId, maxPages, feedNavContext)

    /**
     * Delegates the page fetch to fetchRecommendPage; a null result is treated by callers as no
     * page.
     */
    internal fun fetchPurchasedRoomLookupPage(request: PurchasedRoomLookupRequest): RecommendPage? =
        fetchRecommendPage(request)

    /**
     * Forwards to checkRecommendAccessStatus with the generation and index swapped into that
     * method's order.
     */
    internal fun applyRecommendPreviewStatus(generation: Int, room: LiveFeedRoom, index: Int) =
        checkRecommendAccessStatus(generation, index, room)

    /** 从池中移除房间；当前页不动，只修正下标。 */
    fun removeRoomById(roomId: String) {
        // The current room is never removed; unknown ids are ignored.
        val index = rooms.indexOfFirst { it.roomId == roomId }
        if (index < 0 || index == currentIndex) return
        rooms.removeAt(index)
        // Removing a room before the current one shifts the index down; for example with [A, B, C,
        // D] at index 2, removing A leaves C at index 1.
        if (index < currentIndex) currentIndex--
        pager.rooms = rooms.toList()
        pager.currentIndex = currentIndex.coerceAtLeast(0)
        pager.resetSlots()
        pager.updateSlots()
    }

    fun traceEvent(event: String, roomId: String, enterSessionRoom: String, detail: String) {
        // A blank session room is logged as "-" so the line keeps a fixed field layout.
        FeedAcceptTrace.log(
            "FEED_TRACE event=$event room=$roomId session=${enterSessionRoom.ifBlank { "-" }} idx=$currentIndex " +
                "ctx=${navContext.bridgeName()} $detail ${FeedAcceptTrace.formatDelta()}",
        )
    }

    companion object
}
