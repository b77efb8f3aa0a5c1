package com.zb.live.sdk

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.zb.live.core.internal.LiveNavigationMode
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.sdk.container.LiveContainerMode
import com.zb.live.sdk.container.LiveRoomCoordinator
import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.feed.LiveFeedPager
import com.zb.live.web.LiveBridge
import com.zb.live.web.LiveGestureFrameLayout
import com.zb.live.web.LivePageLoadGuard
import com.zb.live.web.LiveWebView
import com.zb.live.web.PageLoadTimeoutTask

class LiveContainerFragment : Fragment() {
    private lateinit var containerTheme: LiveTheme
    internal var viewsReady = false
    private var finishHostOnClose = true
    internal var secondaryPresented = false
    private var systemInsetsCssPx: Map<String, Any?> = ZERO_SYSTEM_INSETS
    private var lastKeyboardHeightPx = -1
    private var navigationMode = LiveNavigationMode.HEADER_ENTRIES
    private var embedMode = LiveEmbedMode.BOTTOM_TABS
    internal lateinit var bridge: LiveBridge
    private var roomCoordinator: LiveRoomCoordinator? = null
    private lateinit var webView: LiveWebView
    private var gestureRoot: LiveGestureFrameLayout? = null
    private var feedPager: LiveFeedPager? = null
    private lateinit var rtcContainer: ViewGroup
    private var feedController: LiveFeedController? = null
    internal var feedSurfaceVisible = true
    private var imeBlocksPager = false
    internal var hostVisible = false
    internal var pageLoadFailed = false
    private var pageLoadGuard: LivePageLoadGuard? = null
    internal var secondaryWindowTransition: RoomDialogTransition? = null
    internal var latestRecommendLoadEvent: Pair<String, Map<String, Any?>>? = null

    private fun syncPagerVerticalIntercept(mode: LiveContainerMode) {
        val active = feedSurfaceVisible || mode == LiveContainerMode.ROOM
        gestureRoot?.setInterceptVerticalForPager(active)
        FeedAcceptTrace.logTouchGesture(
            "intercept_sync",
            "active=$active feedVisible=$feedSurfaceVisible mode=$mode panelBlock=${gestureRoot?.panelBlocksPager}"
        )
    }

    private fun syncRoomRtcDragOffset(useDragOffset: Float, source: String) {
        if (roomCoordinator?.mode != LiveContainerMode.ROOM) return
        val offset = 0f

        rtcContainer.translationY = offset
    }

    private fun syncRoomVideoLayerForCurrentStream() {
        val streamReady = roomCenterStreamReady()
        feedController?.applyKeepCoversVisible(!streamReady)
        feedPager?.visibility = View.VISIBLE
        applyVideoSurfaceOrder(!streamReady)
    }

    // 将系统栏与键盘 inset（CSS px）同步给网页
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val rootInsets = ViewCompat.getRootWindowInsets(v) ?: insets
        val bars = rootInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        val density = resources.displayMetrics.density.coerceAtLeast(0.01f)
        val level = currentPageLevel()
        val ownsTop = finishHostOnClose ||
                embedMode == LiveEmbedMode.BOTTOM_TABS ||
                level == LivePageLevel.SECONDARY
        val top = if (ownsTop) bars.top else 0
        updateHeaderTouchInset(top)
        val ownsBottom = finishHostOnClose ||
                navigationMode == LiveNavigationMode.BOTTOM_TABS ||
                embedMode == LiveEmbedMode.TOP_TABS ||
                level == LivePageLevel.SECONDARY
        val bottom = if (ownsBottom) bars.bottom else 0
        val cssInsets = mapOf(
            "top" to (top / density).toInt(),
            "right" to (bars.right / density).toInt(),
            "bottom" to (bottom / density).toInt(),
            "left" to (bars.left / density).toInt()
        )
        if (cssInsets != systemInsetsCssPx) {
            systemInsetsCssPx = cssInsets
            emitSystemInsets()
        }
        val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val imeVisible = rootInsets.isVisible(WindowInsetsCompat.Type.ime()) || imeBottom > 0
        if (imeBlocksPager != imeVisible) {
            imeBlocksPager = imeVisible
            applyPagerGestureBlock("system_keyboard")
        }
        val keyboardHeight = (imeBottom.coerceAtLeast(0) / density).toInt()
        if (keyboardHeight != lastKeyboardHeightPx) {
            lastKeyboardHeightPx = keyboardHeight
            bridge.emitEvent(
                "system_keyboard",
                mapOf("height" to keyboardHeight, "visible" to (keyboardHeight > 0))
            )
        }
        return insets
    }

    // ─── WebView ────────────────────────────────────────────────

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView.removeJavascriptInterface("NativeBridge")
        webView.addJavascriptInterface(bridge, "NativeBridge")
        webView.setBackgroundColor(Color.TRANSPARENT)
        val root = requireNotNull(gestureRoot)
        val isDark = containerTheme == LiveTheme.DARK
        pageLoadGuard = LivePageLoadGuard(
            gestureRoot = root,
            isDark = isDark,
            versionInfoProvider = { bridge.getVersionInfo() },
            domReadyCheck = { callback ->
                webView.evaluateJavascript(
                    "!!(document.getElementById('app') && document.getElementById('app').children.length)"
                ) { value ->
                    callback("true".equals(value, ignoreCase = true))
                }
            },
            retryLoad = { resolveAndLoadEntry() },
            close = { performClose() },
            onLoadErrorChanged = { failed ->
                pageLoadFailed = failed
                applyPagerGestureBlock("page_load_error")
                if (failed) {
                    secondaryWindowTransition?.reveal(webView)
                }
            }
        )
        webView.settings.apply {
            allowFileAccess = true
            allowContentAccess = true
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = false
            cacheMode = WebSettings.LOAD_DEFAULT
        }
        webView.webViewClient = object : WebViewClient() {
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                screenCapturePageFromUrl(url)?.let { updateScreenCaptureState(it) }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pageLoadGuard?.let { guard ->
                    if (!guard.retryPending &&
                        LivePageLoadGuard.stripUrlQuery(url) == guard.lastUrl &&
                        !guard.probeRunning
                    ) {
                        if (!guard.lastUrl.endsWith("/index.html")) {
                            guard.retryPending = true
                            guard.mainHandler.removeCallbacksAndMessages(null)
                            guard.setGuardVisible(false)
                        } else {
                            guard.probeRunning = true
                            guard.probeLoad(guard.loadToken)
                        }
                    }
                }
                // 同步屏幕隐私规则
                screenCapturePageFromUrl(url)?.let { updateScreenCaptureState(it) }

                injectTheme()
                injectHostStandaloneGuard()
                emitSystemInsets()
                injectSession()
                latestRecommendLoadEvent?.let { (type, payload) ->
                    bridge.emitEvent(type, payload)
                }
                SdkRuntime.emitBridgeState(
                    "im_state",
                    SdkRuntime.toStateMap(
                        SdkRuntime.runtimeGeneration.get().let { generation ->
                            SdkRuntime.publicationGate.managerFor(generation)?.currentState()
                        } ?: SdkRuntime.buildImState()
                    )
                )
                val isRoomDocument = url != null &&
                        url.substringBefore('#').substringBefore('?').endsWith("/room.html")
                if (isRoomDocument && isInRoomMode()) {
                    secondaryWindowTransition?.reveal(webView)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // 加载开始：启动超时
                pageLoadGuard?.let { guard ->
                    if(!url.isNullOrBlank() && url != "about:blank"){
                    guard.loadToken++
                    val mainHandler = guard.mainHandler
                    mainHandler.removeCallbacksAndMessages(null)
                    guard.lastUrl = LivePageLoadGuard.stripUrlQuery(url)
                    guard.retryPending = false
                    guard.probeRunning = false
                    guard.setGuardVisible(false)
                    val token = guard.loadToken
                    mainHandler.postDelayed(PageLoadTimeoutTask(token, guard), 15000L)
                }
                }
            }

            override fun onReceivedError(view: WebView?, req: WebResourceRequest?, err: WebResourceError?) {
                super.onReceivedError(view, req, err)
                if (req == null || req.isForMainFrame != true) return
                pageLoadGuard?.takeIf {
                    LivePageLoadGuard.stripUrlQuery(req.url.toString()) == it.lastUrl
                }?.showFailure()
            }

            override fun onReceivedHttpError(
                view: WebView?,
                req: WebResourceRequest?,
                res: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, req, res)
                if (req == null || req.isForMainFrame != true) return
                pageLoadGuard?.takeIf {
                    LivePageLoadGuard.stripUrlQuery(req.url.toString()) == it.lastUrl
                }?.showFailure()
            }
        }
    }

    internal fun syncHostVisibility() {
        if (!viewsReady) return
        val active = isResumed && (!isHidden || secondaryPresented) && !isRemoving
        syncScreenCaptureProtection(active)
        SdkRuntime.setImIntentsEnabled(active)
        if (active == hostVisible) return
        hostVisible = active
        if (active) {
            webView.onResume()
            SdkRuntime.getRtc().setBackgrounded(false)
            bridge.emitEvent("app_lifecycle", mapOf("state" to "foreground"))
        } else {
            gestureRoot?.releaseParentIntercept()
            SdkRuntime.getRtc().setBackgrounded(true)
            bridge.emitEvent("app_lifecycle", mapOf("state" to "background"))
            webView.onPause()
        }
    }
}
