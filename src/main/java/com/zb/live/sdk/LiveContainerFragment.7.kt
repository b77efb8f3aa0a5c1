package com.zb.live.sdk

import android.app.Dialog
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.sdk.container.LiveContainerMode
import com.zb.live.sdk.container.LiveRoomCoordinator
import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.feed.LiveFeedPager
import com.zb.live.web.LiveBridge
import com.zb.live.web.LiveGestureFrameLayout
import com.zb.live.web.LiveWebView

class LiveContainerFragment : Fragment() {

    private lateinit var webView: LiveWebView
    private lateinit var bridge: LiveBridge
    private var gestureRoot: LiveGestureFrameLayout? = null
    private var feedPager: LiveFeedPager? = null
    private var feedController: LiveFeedController? = null
    private var feedCoversVisible: Boolean = false
    private var secondaryDialog: Dialog? = null
    private var secondaryWindowTransition: RoomDialogTransition? = null
    // Bumped to invalidate delayed dismissals of the secondary presentation that are still pending.
    private var secondaryDismissToken = 0

    private var viewsReady = false
    private var containerPage: LivePage = LivePage.HOME
    private var embedMode: LiveEmbedMode = LiveEmbedMode.BOTTOM_TABS
    private var secondaryPresentation: LiveSecondaryPresentation = LiveSecondaryPresentation.AUTOMATIC
    private var finishHostOnClose: Boolean = true
    private var hostSecondaryClosePending: Boolean = false
    private var hostOpenedSecondaryRoot: Boolean = false

    private var feedSurfaceVisible: Boolean = true
    private val roomEntryPresentation = RoomEntryPresentation()
    private var roomCoordinator: LiveRoomCoordinator? = null
    private var homeHeaderInsetPx = 0

    // ── Screen-capture protection (Android FLAG_SECURE) ──
    private var screenCapturePage: String = "home"
    private var screenCaptureRoomVisible: Boolean = false
    private var ownsSecureWindowFlag: Boolean = false
    private var secondaryPresented: Boolean = false
    private val secondaryPrepareCallbacks = mutableListOf<(Boolean) -> Unit>()

    private fun syncScreenCaptureProtection(hostResumed: Boolean) {
        val activity = activity ?: return
        val allowed = ScreenCaptureProtection.isPageAllowed(screenCapturePage, screenCaptureRoomVisible)
        // Keep the secondary dialog's own window in step with the protection state.
        secondaryDialog?.window?.let { window ->
            if (allowed) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
        if (activity is LiveContainerActivity) {
            // The container activity owns its window; delegate to it.
            activity.setScreenCaptureProtected(allowed)
            // The activity manages the flag itself, so this fragment drops its claim and never
            // clears that window's flag later.
            ownsSecureWindowFlag = false
            return
        }
        val window = activity.window
        if (!allowed) {
            // Only a flag this fragment added is cleared; a host-set flag stays.
            if (ownsSecureWindowFlag) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                ownsSecureWindowFlag = false
            }
            return
        }
        // While resumed, only take the flag when nobody else set it, so a host-owned flag is never cleared by us.
        if (hostResumed) {
            if (ownsSecureWindowFlag) return
            if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) == 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                ownsSecureWindowFlag = true
            }
            return
        }
        // When not resumed (paused, hidden or being removed), only the flag this fragment owns is
        // released.
        if (ownsSecureWindowFlag) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            ownsSecureWindowFlag = false
        }
    }

    private fun updateHeaderTouchInset(topInset: Int) {
        val density = resources.displayMetrics.density
        // For example, a 24px inset at density 2.75 gives 24 + 134 = 158px; the 49dp part is
        // truncated by toInt.
        val nextInsetPx = topInset + (49f * density).toInt()
        // Unchanged insets skip the write to the web view.
        if (nextInsetPx == homeHeaderInsetPx) return
        homeHeaderInsetPx = nextInsetPx
        webView.passThroughTopInsetPx = nextInsetPx
    }

    internal fun updateNativeFeedSurface(visible: Boolean) {
        feedSurfaceVisible = visible
        val roomMode = isInRoomMode()
        // Room mode keeps the pager visible even when the feed surface is reported hidden.
        val showFeedSurface = visible || roomMode
        feedPager?.let { surface ->
            surface.visibility = if (showFeedSurface) View.VISIBLE else View.GONE
            if (showFeedSurface) {
                surface.requestLayout()
                surface.invalidate()
            }
        }
        // Room mode takes precedence over the visible flag, so the feed-tab resume path does not
        // run inside a room.
        if (roomMode) {
            SdkRuntime.rtc.setSurfaceHidden(false)
            applyVideoSurfaceOrder(false)
        } else if (visible) {
            SdkRuntime.rtc.setSurfaceHidden(false)
            feedController?.onFeedTabResumed()
                ?: FeedAcceptTrace.logFeedTabResumedSkip("no_controller")
            updateVideoSurfaceOrder()
            applyGiftLayerOrder()
        } else {
            // Hiding the feed outside room mode also hides the RTC surface.
            SdkRuntime.rtc.setSurfaceHidden(true)
        }
        syncPagerVerticalIntercept(
            if (roomMode) LiveContainerMode.ROOM else LiveContainerMode.FEED
        )
    }

    /**
     * Records the page and room state used for screen-capture protection, updates the secondary
     * presentation and the host page level, then re-applies the protection.
     */
    internal fun updateScreenCaptureState(
        page: String = screenCapturePage,
        roomVisible: Boolean = screenCaptureRoomVisible,
    ) {
        screenCapturePage = page
        screenCaptureRoomVisible = roomVisible
        // The secondary level bumps the dismiss token and may prepare the full-screen
        // presentation; any other level clears the host secondary entry and dismisses after the
        // primary page paints.
        val secondaryKind = currentPageLevel() == LivePageLevel.SECONDARY
        if (secondaryKind) {
            // Returning to a secondary page cancels any pending delayed dismissal.
            secondaryDismissToken += 1
            if (usesSdkFullScreenSecondary() && !secondaryPresented) {
                prepareSecondaryPresentation(page)
            }
        } else {
            clearHostSecondaryEntry()
            dismissSecondaryAfterPrimaryPaint(page)
        }
        notifyHostPageLevel()
        gestureRoot?.let { ViewCompat.requestApplyInsets(it) }
        // The resumed state excludes hidden and removing fragments, so a fragment on its way out
        // releases its flag instead of taking it.
        syncScreenCaptureProtection(hostResumed = isResumed && !isHidden && !isRemoving)
    }

    private fun updateVideoSurfaceOrder() {
        applyVideoSurfaceOrder(feedCoversVisible)
    }

    internal fun usesHostTabSwipeCallback(): Boolean {
        // The host swipe callback is used only for a HOME page embedded with top tabs when the
        // host is not finished on close.
        return !finishHostOnClose &&
            embedMode == LiveEmbedMode.TOP_TABS &&
            containerPage == LivePage.HOME
    }

    private fun usesSdkFullScreenSecondary(): Boolean {
        val fullScreenOwner = secondaryPresentation.resolve(!finishHostOnClose) ==
            LiveSecondaryPresentation.FULL_SCREEN
        return fullScreenOwner
    }

    private fun wireRtcEvents() {
        SdkRuntime.rtc.onFirstFrame = { uid ->
            val roomId = SdkRuntime.rtc.currentRoomId ?: ""
            val activeSettleRoom = FeedAcceptTrace.activeRoomId
            if (activeSettleRoom.isNotEmpty() && roomId != activeSettleRoom) {
                // A frame from a room other than the one being settled is only logged, not graded.
                FeedAcceptTrace.log(
                    "RTC_PERF phase=first_frame seq=${FeedAcceptTrace.sequence} " +
                        "room=$roomId uid=$uid note=warm_ignore settle=$activeSettleRoom ${FeedAcceptTrace.formatDelta()}"
                )
            } else {
                val nowMs = SystemClock.elapsedRealtime()
                // Only the first frame of a settle sets the time; later frames keep the earlier
                // timestamp.
                if (FeedAcceptTrace.firstFrameTime <= 0L) FeedAcceptTrace.firstFrameTime = nowMs
                val settle = FeedAcceptTrace.elapsedSinceStart()
                // A negative settle is graded no_settle and left out of the METRIC line; 299ms is
                // OK, 300ms WARN, 500ms SLOW.
                val grade = when {
                    settle < 0 -> "no_settle"
                    settle < 300L -> "OK(<300ms)"
                    settle < 500L -> "WARN(<500ms)"
                    else -> "SLOW(>=500ms)"
                }
                FeedAcceptTrace.log("RTC_FIRST_FRAME room=$roomId uid=$uid settleToFirstFrame=${settle}ms grade=$grade")
                // Phase breakdown: splits settleToFirstFrame into preload, join and promote offsets,
                // plus whether audio rendered ahead of the first frame.
                FeedAcceptTrace.log(
                    "RTC_PERF phase=first_frame seq=${FeedAcceptTrace.sequence} " +
                        "room=$roomId uid=$uid grade=$grade " +
                        "settleToFrame=${FeedAcceptTrace.offsetFromStart(FeedAcceptTrace.firstFrameTime)}ms " +
                        "preloadToFrame=${FeedAcceptTrace.elapsedBetween(FeedAcceptTrace.preloadTime, FeedAcceptTrace.firstFrameTime)}ms " +
                        "joinToFrame=${FeedAcceptTrace.elapsedBetween(FeedAcceptTrace.joinTime, FeedAcceptTrace.firstFrameTime)}ms " +
                        "promoteToFrame=${FeedAcceptTrace.elapsedBetween(FeedAcceptTrace.promoteTime, FeedAcceptTrace.firstFrameTime)}ms " +
                        "audioBeforeFrame=${
                            if (FeedAcceptTrace.audioTime > 0L &&
                                FeedAcceptTrace.audioTime < FeedAcceptTrace.firstFrameTime
                            ) 1 else 0
                        }"
                )
                if (settle >= 0) {
                    // Greppable aggregate-metric line.
                    FeedAcceptTrace.log(
                        "METRIC settle_to_first_frame_ms=$settle seq=${FeedAcceptTrace.seq} " +
                            "index=${FeedAcceptTrace.index} room=$roomId grade=$grade"
                    )
                }
                FeedAcceptTrace.logPerfSummary("first_frame")
            }
            feedController?.onPrimaryFirstFrame(roomId)
            if (roomCoordinator?.mode == LiveContainerMode.ROOM) {
                syncRoomVideoLayerForCurrentStream()
            }
            val giftManager = SdkRuntime.giftManager
            giftManager.handler.post { giftManager.setStreamAvailable(true) }
            bridge.emitEvent("rtc_first_frame", mapOf(
                "uid" to uid, "roomId" to (SdkRuntime.rtc.currentRoomId ?: "")
            ))
        }
        SdkRuntime.rtc.onPlaybackReady = { uid, via ->
            val roomId = SdkRuntime.rtc.currentRoomId ?: ""
            FeedAcceptTrace.log("RTC_PLAYBACK_READY room=$roomId uid=$uid via=$via ${FeedAcceptTrace.formatDelta()}")
            feedController?.onPrimaryFirstFrame(roomId)
            // Once the stream plays, bring the room video layer in line with the current stream.
            if (roomCoordinator?.mode == LiveContainerMode.ROOM) {
                syncRoomVideoLayerForCurrentStream()
            }
            val giftManager = SdkRuntime.giftManager
            giftManager.handler.post { giftManager.setStreamAvailable(true) }
            bridge.emitEvent("rtc_playback_ready", mapOf(
                "uid" to uid, "roomId" to roomId, "state" to "decoding", "via" to via
            ))
        }
        SdkRuntime.rtc.onVideoResynced = { uid ->
            bridge.emitEvent("rtc_video_resynced", mapOf(
                "uid" to uid, "roomId" to (SdkRuntime.rtc.currentRoomId ?: "")
            ))
        }
        SdkRuntime.rtc.onStreamLost = { reason, uid ->
            val roomId = SdkRuntime.rtc.currentRoomId ?: ""
            FeedAcceptTrace.log("RTC_STREAM_LOST room=$roomId reason=$reason ${FeedAcceptTrace.formatDelta()}")
            val giftManager = SdkRuntime.giftManager
            giftManager.handler.post { giftManager.setStreamAvailable(false) }
            bridge.emitEvent("rtc_stream_lost", mapOf(
                "reason" to reason, "uid" to uid, "roomId" to (SdkRuntime.rtc.currentRoomId ?: "")
            ))
        }
        SdkRuntime.rtc.onJoinFailed = { message ->
            bridge.emitEvent("rtc_join_failed", mapOf(
                "message" to message, "roomId" to (SdkRuntime.rtc.currentRoomId ?: "")
            ))
        }
    }

    /** Handles a back press. Returns true when consumed. */
    fun dispatchBack(): Boolean {
        // Before the views exist or after detaching, back is left to the host.
        if (!viewsReady || !isAdded) return false
        // While a host-driven secondary close is pending, back presses are swallowed so the close
        // is not triggered twice.
        if (hostSecondaryClosePending) return true
        val windowTransition = secondaryWindowTransition
        // Back is swallowed while the secondary window is shown or mid-transition.
        if (windowTransition?.isPresented == true || windowTransition?.isChanging == true) return true
        val pendingRoomEntry = roomEntryPresentation.pending
        if (pendingRoomEntry != null) {
            cancelPendingRoomEntry(pendingRoomEntry.entryId)
            return true
        }
        // Queued prepare callbacks mean a secondary presentation is still being prepared; back
        // abandons it instead of navigating.
        if (secondaryPrepareCallbacks.isNotEmpty()) {
            dismissSecondaryPresentation()
            return true
        }
        if (containerPage != LivePage.HOME) {
            dispatchStandaloneBack()
            return true
        }
        if (hostOpenedSecondaryRoot) {
            dispatchStandaloneBack(LivePage.RECHARGE.spaPath)
            return true
        }
        // Consume back whenever the container or its page may still handle it.
        val roomMode = isInRoomMode()
        val canGoBack = webView.canGoBack()
        // This is computed before the page answers, because evaluateJavascript is asynchronous and
        // the return value cannot wait for handleBack's result.
        val shouldClose =
            finishHostOnClose ||
                roomMode ||
                canGoBack ||
                secondaryPresented
        // The page's handleBack runs first; the container only acts when the page did not handle it.
        val js = "(function(){try{if(window.LiveSpa&&LiveSpa.handleBack){return LiveSpa.handleBack()?'1':'0';}return '0';}catch(e){return '0';}})();"
        webView.evaluateJavascript(js, ValueCallback { raw ->
            val handledByPage = raw?.contains("1") == true
            // The host activity is finished only when finishHostOnClose is set and the page
            // declined the back press.
            if (handledByPage || !finishHostOnClose) return@ValueCallback
            // If the view is already gone, the post never happens and the activity is not
            // finished.
            view?.post { activity?.finish() }
        })
        return shouldClose
    }

}
