package com.zb.live.sdk

import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Build
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.zb.live.core.internal.LiveNavigationMode
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.container.LiveContainerMode
import com.zb.live.sdk.container.LiveRoomCoordinator
import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.feed.LiveFeedPager
import com.zb.live.web.LiveBridge
import com.zb.live.web.LiveGestureFrameLayout
import com.zb.live.web.LiveWebView
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveContainerFragment : Fragment() {

    private lateinit var webView: LiveWebView
    private lateinit var bridge: LiveBridge
    private lateinit var containerTheme: LiveTheme
    private var systemInsetsCssPx: Map<String, Any> = ZERO_SYSTEM_INSETS
    /** 当前容器页。 */
    internal var containerPage: LivePage = LivePage.HOME
    private var navigationMode: LiveNavigationMode = LiveNavigationMode.HEADER_ENTRIES
    private var embedMode: LiveEmbedMode = LiveEmbedMode.BOTTOM_TABS
    private var finishHostOnClose: Boolean = true
    @Volatile
    private var pendingPickCallback: ((String?, String?) -> Unit)? = null
    private lateinit var pickImageLauncher: ActivityResultLauncher<String>
    private lateinit var requestMediaPermission: ActivityResultLauncher<String>
    private var viewsReady = false
    /** 是否已进入直播模块（只触发一次）。 */
    private var liveModuleEntryStarted = false

    private var secondaryAwaitingPage: String? = null
    private var secondaryDialog: Dialog? = null
    private var secondaryEntryPainted = false
    private var secondaryPresented = false
    private var secondaryTransitionInFlight = false
    private var secondaryWindowTransition: RoomDialogTransition? = null
    private var hostSecondaryClosePending = false
    private var hostSecondaryReturnPoint: HostSecondaryReturnPoint? = null
    private var originalSurfaceParent: ViewGroup? = null
    /**
     * -1 means no saved surface position.
     */
    private var originalSurfaceIndex = -1
    private var originalSurfaceLayoutParams: ViewGroup.LayoutParams? = null

    private fun runBackDismissal(fragment: LiveContainerFragment) {
        if (!fragment.isAdded || !fragment.viewsReady) return
        if (fragment.webView.canGoBack()) {
            fragment.webView.goBack()
        } else if (fragment.finishHostOnClose) {
            fragment.activity?.finish()
        }
    }
    private var lastFeedOffsetEmitMs = 0L
    private var feedPager: LiveFeedPager? = null
    /** WebView 外层手势层。 */
    internal var gestureRoot: LiveGestureFrameLayout? = null
    /** Feed 控制器。 */
    private var feedController: LiveFeedController? = null
    internal var roomCoordinator: LiveRoomCoordinator? = null

    /**
     * 独立容器返回：先交 SPA 处理，未处理则关闭容器。
     */
    private fun dispatchStandaloneBack(currentPath: String = containerPage.spaPath) {
        // The script returns 'close' when the hash is empty, is '/', or equals this container's
        // root path, with or without a trailing slash. Otherwise it asks LiveSpa.handleBack, where
        // '1' means the SPA handled it. A missing handler or a throw also yields 'close'.
        val js =
                "(function(){var hash=(location.hash||'').replace(/^#/,'').split('?')[0];if(hash.charAt(0)!=='/')hash='/'+hash;if(!hash||hash==='/')return 'close';var root='${currentPath}';if(hash===root||hash===root+'/')return 'close';try{if(window.LiveSpa&&LiveSpa.handleBack){return LiveSpa.handleBack()?'1':'0';}}catch(e){}return 'close';})();"
        webView.evaluateJavascript(js) { result ->
            val handled = result?.trim()?.trim('"') ?: "close"
            // Only an explicit '1' keeps the container open. '0' also closes it.
            if (handled == "1") return@evaluateJavascript
            // The close is posted through the activity. If the fragment is already detached from
            // its activity, nothing closes.
            activity?.runOnUiThread { runStandaloneBackFinish(this) }
        }
    }

    private fun runStandaloneBackFinish(fragment: LiveContainerFragment) {
        // The callback can arrive after the fragment is removed or before its views exist, so
        // closing is skipped then.
        if (!fragment.isAdded || !fragment.viewsReady) return
        fragment.performClose()
    }

    private fun emitFeedIndexChanged(index: Int, roomId: String) {
        val rtcRoom = SdkRuntime.rtc.currentRoomId ?: ""
        val navCtx = feedController?.navContext?.bridgeName() ?: ""
        FeedAcceptTrace.log(
            "BRIDGE_INDEX_CHANGED index=$index room=$roomId ${FeedAcceptTrace.formatDelta()}"
        )
        val primary = SdkRuntime.rtc.findPrimaryFeedRoom() ?: ""
        // This is false when RTC has no current room.
        val rtcBound = rtcRoom.isNotBlank() && SdkRuntime.rtc.isPrimaryActiveFor(rtcRoom)
        val domWillHit = SdkRuntime.rtc.isPrimaryActiveFor(roomId)
        FeedAcceptTrace.logVideoAudit(
            logTag = "bridge_index_emit",
            navCtx = navCtx,
            index = index,
            domRoomId = roomId,
            rtcRoomId = rtcRoom,
            primaryFeedRoom = primary,
            rtcBoundToRoom = rtcBound,
            openDomMediaWouldHit = domWillHit,
            extra = "mode=${roomCoordinator?.mode?.name ?: ""}"
        )
        bridge.emitEvent(
            "live_feed_index_changed",
            mapOf("index" to index, "roomId" to roomId, "rtcRoomId" to rtcRoom, "feedNavContext" to navCtx)
        )
    }

    private fun emitFeedPagerDrag(dragging: Boolean) {
        // -1 means no feed controller. A negative controller index is reported as 0.
        val centerIndex = feedController?.let { fc ->
            if (fc.currentIndex >= 0) fc.currentIndex else 0
        } ?: -1
        bridge.emitEvent(
            "live_feed_pager_drag",
            mapOf(
                "dragging" to dragging,
                "offsetY" to (feedPager?.dragOffset ?: 0f),
                "centerIndex" to centerIndex
            )
        )
    }
    private fun emitFeedPagerOffset(centerIndex: Int, offsetY: Float, pageHeight: Int, phase: String) {
        val coordinator = roomCoordinator
        if (coordinator?.mode == LiveContainerMode.ROOM) {
            syncRoomRtcDragOffset(offsetY, phase)
        }
        val now = android.os.SystemClock.uptimeMillis()
        // 非 idle 阶段按约一帧（16ms）节流
        if (phase != "idle" && now - lastFeedOffsetEmitMs < 16L) return
        lastFeedOffsetEmitMs = now
        bridge.emitEvent(
            "live_feed_pager_offset",
            mapOf(
                "centerIndex" to centerIndex,
                "offsetY" to offsetY,
                "pageHeight" to pageHeight,
                "phase" to phase,
            )
        )
    }


    private fun emitSystemInsets() {
        bridge.emitEvent("system_insets", systemInsetsCssPx)
    }

    private fun hasMediaPermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), mediaPermission()) ==
            PackageManager.PERMISSION_GRANTED

    private fun ensureMediaPermissionThenPick() {
        if (hasMediaPermission()) launchImagePicker() else requestMediaPermission.launch(mediaPermission())
    }

    private fun launchImagePicker() {
        runCatching { pickImageLauncher.launch("image/*") }.onFailure {
            // The callback is cleared before it is invoked, so it runs at most once. A launch
            // failure reports (null, null).
            val cb = pendingPickCallback
            pendingPickCallback = null
            cb?.invoke(null, null)
        }
    }

    private fun ensureRoomVideoLayer() {
        syncRoomVideoLayerForCurrentStream()
    }

    internal fun isInRoomMode(): Boolean = roomCoordinator?.mode == LiveContainerMode.ROOM

    /**
     * 一次性进入直播模块（幂等），仅首页容器。
     */
    private fun enterLiveModuleIfNeeded() {
        if (containerPage != LivePage.HOME || liveModuleEntryStarted) return
        // The flag is set before the launch, so repeat calls never start a second entry, even if
        // the first one fails.
        liveModuleEntryStarted = true
        SdkRuntime.scope.launch(Dispatchers.IO) {
            SdkRuntime.beginLiveModuleEntry()
        }
    }

    /** 收起二级全屏：撤销窗口过渡、关闭对话框并复位宿主状态。 */
    private fun finishSecondaryDismiss(notify: Boolean) {
        secondaryAwaitingPage = null
        secondaryEntryPainted = false
        val transition = secondaryWindowTransition
        if (transition != null) {
            transition.disposed = true
            // The transition is marked disposed and its generation advanced before the pending
            // action runs, so that action already sees the disposed state.
            transition.generation++
            transition.pendingAction?.invoke()
            transition.pendingAction = null
            val pending = transition.pendingRunnables
            for (runnable in pending) {
                transition.host.removeCallbacks(runnable)
            }
            pending.clear()
            val cover = transition.snapshotCover
            // The snapshot cover is detached and its bitmap reference dropped, so it can no longer
            // draw over the host.
            transition.host.removeView(cover)
            cover.snapshot = null
            cover.invalidate()
        }
        secondaryWindowTransition = null
        secondaryPresented = false
        // The dialog is dismissed only after its transition callbacks are removed, so no queued
        // step runs against a closed dialog.
        secondaryDialog?.dismiss()
        secondaryDialog = null
        originalSurfaceParent = null
        originalSurfaceIndex = -1
        originalSurfaceLayoutParams = null
        secondaryTransitionInFlight = false
        completeSecondaryPreparation(false)
        hostSecondaryClosePending = false
        hostSecondaryReturnPoint = null
        gestureRoot?.let { ViewCompat.requestApplyInsets(it) }
        syncHostVisibility()
        recoverSurfaceAfterWindowMove()
        // Callers passing false tear down silently, without lifecycle callbacks or a log entry.
        if (notify) {
            notifySecondaryLifecycle { it.onSecondaryDismissed() }
            LiveLog.info("LiveContainerFragment", "secondary full-screen dismissed")
        }
    }

    /** 非首页容器：记录宿主入口，并在 SPA 根路由拦截返回按钮以关闭宿主。 */
    private fun injectHostStandaloneGuard() {
        val page = containerPage
        if (page == LivePage.HOME) return
        // Locale.ROOT keeps the entry name independent of the device locale.
        val entry = page.name.lowercase(Locale.ROOT)
        val root = containerPage.spaPath
        val js =
                "(function(){window.__LIVE_HOST_ENTRY__='${entry}';try{sessionStorage.setItem('__LIVE_HOST_ENTRY__','${entry}')}catch(e){}if(window.__LIVE_HOST_BACK_GUARD__)return;window.__LIVE_HOST_BACK_GUARD__=true;var root='${root}';function atRoot(){var h=(location.hash||'').replace(/^#/,'').split('?')[0];if(h.charAt(0)!=='/')h='/'+h;return h===root||h===root+'/';}function closeHost(){try{window.NativeBridge.postMessage(JSON.stringify({action:'app_close',params:{},callbackId:''}));}catch(e){}}document.addEventListener('click',function(e){if(!atRoot())return;var t=e.target;if(!t||!t.closest)return;if(!t.closest('[aria-label=\"\u8fd4\u56de\"],.r-back-btn,.stack-back'))return;e.preventDefault();e.stopImmediatePropagation();closeHost();},true);})();"
        webView.evaluateJavascript(js, null)
    }

    /** 刷新登录态后组装会话信息，回主线程交给 WebView。 */
    private fun injectSession() {
        SdkRuntime.scope.launch(Dispatchers.IO) {
            // A failed token refresh is ignored, and the session is built from whatever auth state
            // exists.
            runCatching { SdkRuntime.auth.fetchToken(null) }
            val session = SdkRuntime.auth.buildSessionJson()
            session.put("packageVersion", bridge.versionInfo.packageVersion)
            session.put("deviceId", SdkRuntime.device.deviceId)
            // nativeVideoBlur is true only on API 31 and above.
            session.put("nativeVideoBlur", Build.VERSION.SDK_INT >= 31)
            session.put("nativeFeedPager", true)
            session.put("debuggable", LiveLog.debuggable)
            // tabEmbed is always the inverse of finishHostOnClose, matching injectTheme.
            session.put("tabEmbed", !finishHostOnClose)
            session.put("embedMode", embedMode.h5Value)
            session.put("navigationMode", navigationMode.h5Value)
            if (containerPage != LivePage.HOME) {
                session.put("hostEntry", containerPage.name.lowercase(Locale.ROOT))
            }
            withContext(Dispatchers.Main) {
                // WebView calls must run on the main thread. Object.assign keeps existing session
                // keys and overwrites only the ones sent here.
                webView.evaluateJavascript(
                    "window.__LIVE_SESSION__=Object.assign({},window.__LIVE_SESSION__||{},$session);",
                    null
                )
            }
        }
    }

    /** 将主题与嵌入配置写入页面并通知 H5。 */
    private fun injectTheme() {
        val theme = containerTheme.name.lowercase(Locale.ROOT)
        val tabEmbed = (!finishHostOnClose).toString()
        val embed = embedMode.h5Value
        val navigation = navigationMode.h5Value
        // The tabEmbed, embedMode and navigationMode written here match injectSession, so either
        // call order leaves the same values.
        webView.evaluateJavascript(
            "(function(){document.documentElement.setAttribute('data-live-theme','${theme}');document.documentElement.setAttribute('data-live-embed','${tabEmbed}');document.documentElement.setAttribute('data-live-embed-mode','${embed}');document.documentElement.setAttribute('data-live-navigation','${navigation}');var c={tabEmbed:${tabEmbed},embedMode:'${embed}',navigationMode:'${navigation}'};window.__LIVE_SESSION__=Object.assign({},window.__LIVE_SESSION__||{},c);if(window.LiveBridge&&window.LiveBridge.onNativeEvent){window.LiveBridge.onNativeEvent({event:'container_config',data:c});}})();",
            null
        )
    }

}
