package com.zb.live.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.live.host.app.res.R
import com.media.blued_app.ui.mine.sign.DispatchRunnable
import com.zb.live.core.internal.LiveNavigationMode
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.gift.GiftManagerTask
import com.zb.live.sdk.container.LiveRoomCoordinator
import com.zb.live.sdk.feed.FeedNavContext
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.player.LivePlayerController
import com.zb.live.web.LiveBridge
import com.zb.live.web.LiveGestureFrameLayout
import com.zb.live.web.LivePageLoadGuard
import com.zb.live.web.LiveWebView
import java.lang.ref.WeakReference

/**
 * Hosts the live WebView container. Only one instance can own SdkRuntime at a time, and a fragment
 * that fails the owner claim skips all view setup.
 */
class LiveContainerFragment : Fragment() {

    internal lateinit var webView: LiveWebView
    private lateinit var rtcContainer: ViewGroup
    private var giftContainer: ViewGroup? = null
    internal var gestureRoot: LiveGestureFrameLayout? = null
    internal lateinit var bridge: LiveBridge
    private var pageLoadGuard: LivePageLoadGuard? = null
    private var feedController: LiveFeedController? = null
    private var playerController: LivePlayerController? = null
    private var roomCoordinator: LiveRoomCoordinator? = null
    private lateinit var containerTheme: LiveTheme
    internal var containerPage: LivePage = LivePage.HOME
    private var navigationMode: LiveNavigationMode = LiveNavigationMode.HEADER_ENTRIES
    private var embedMode: LiveEmbedMode = LiveEmbedMode.BOTTOM_TABS
    private var secondaryPresentation: LiveSecondaryPresentation = LiveSecondaryPresentation.AUTOMATIC
    private var finishHostOnClose: Boolean = true
    internal var viewsReady = false
    private var ownerClaimed = false
    // Callback waiting for the result of a media pick; answered with nulls
    // if the view is destroyed first.
    @Volatile
    private var pendingPickCallback: ((String?, String?) -> Unit)? = null
    // Screen capture: page name
    internal var screenCapturePage: String = "home"
    internal val roomEntryPresentation = RoomEntryPresentation()
    internal var hostVisible: Boolean = false
    internal var entryLoadGeneration: Int = 0
    internal var pageLoadFailed: Boolean = false
    private var lastHostPageLevel: LivePageLevel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to true when the argument is absent.
        finishHostOnClose = arguments?.getBoolean("finish_host_on_close", true) ?: true
        // Read theme from fragment arguments.
        // Falls back to the runtime-configured theme when the extra is absent or invalid.
        containerTheme = arguments?.getString("extra_theme")
            ?.let { runCatching { LiveTheme.valueOf(it) }.getOrNull() }
            ?: SdkRuntime.theme
        // valueOf is case-sensitive. A missing or unmatched name, such as "home", falls back to
        // HOME instead of throwing.
        containerPage = arguments?.getString("extra_page")
            ?.let { runCatching { LivePage.valueOf(it) }.getOrNull() }
            ?: LivePage.HOME
        navigationMode = arguments?.getString("extra_navigation_mode")
            ?.let { runCatching { LiveNavigationMode.valueOf(it) }.getOrNull() }
            ?: LiveNavigationMode.HEADER_ENTRIES
        embedMode = arguments?.getString("extra_embed_mode")
            ?.let { runCatching { LiveEmbedMode.valueOf(it) }.getOrNull() }
            ?: LiveEmbedMode.BOTTOM_TABS
        secondaryPresentation = arguments?.getString("extra_secondary_presentation")
            ?.let { runCatching { LiveSecondaryPresentation.valueOf(it) }.getOrNull() }
            ?: LiveSecondaryPresentation.AUTOMATIC
        // The lowercase enum name is used, so HOME gives "home", which matches the field default.
        val initialPage = containerPage.name.lowercase()
        screenCapturePage = initialPage
        // Enforce single-owner container — reject if another instance is live.
        ownerClaimed = SdkRuntime.tryClaimOwner(this)
        if (!ownerClaimed) {
            LiveLog.error(TAG, "Container owner claim failed — another container is active", null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.activity_live_container, container, false)

    override fun onDestroy() {
        // Release the owner slot only when this fragment successfully claimed it.
        if (ownerClaimed) {
            // Clear the shared callbacks only if the runtime still names this fragment as owner.
            // If another container has taken the slot, its callbacks are left alone.
            if (SdkRuntime.ownerRef?.get() === this) {
                SdkRuntime.ownerRef = null
                // Drop the host callbacks so they cannot fire after teardown.
                SdkRuntime.onFinishRequested = null
                SdkRuntime.isAppVisible = null
                SdkRuntime.onBridgeEvent = null
                SdkRuntime.onRecoveryChanged = null
                SdkRuntime.onErrorReported = null
                SdkRuntime.onCredentialRequest = null
                SdkRuntime.onImStatusChanged = null
                SdkRuntime.onTokenCheck = null
            }
            ownerClaimed = false
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Bump the generation so entry-load work that captured the old value can tell it is stale
        // once the view is gone.
        entryLoadGeneration++
        pageLoadGuard?.let { pageLoadGuard ->
            pageLoadGuard.loadToken++
            pageLoadGuard.retryPending = true
            // Passing null removes every pending callback and message on the guard's handler.
            pageLoadGuard.mainHandler.removeCallbacksAndMessages(null)
            pageLoadGuard.container.removeView(pageLoadGuard.guardLayout)
        }
        pageLoadGuard = null
        pageLoadFailed = false
        roomEntryPresentation.pendingEntry?.let { roomEntryPresentation.consumeEntry(it.entryId) }
        restoreSurfaceToFragment(false)
        // Restore default screen-capture protection and keep-screen-on state
        // so neither leaks past this fragment's lifecycle.
        syncScreenCaptureProtection(false)
        applyKeepScreenOn(false)
        // Reset room/RTC state to prevent stale coordinator/listeners
        roomCoordinator?.resetToFeed()
        roomCoordinator = null
        SdkRuntime.roomCoordinator = null
        SdkRuntime.onAccountChanged = null
        SdkRuntime.onRoomChanged = null
        SdkRuntime.onRecoveryChanged = null
        SdkRuntime.onErrorReported = null
        SdkRuntime.onLogoutRequested = null
        SdkRuntime.onBridgeEvent = null
        SdkRuntime.onCredentialRequest = null
        SdkRuntime.onRoomRequest = null
        SdkRuntime.onImStatusChanged = null
        SdkRuntime.onTokenCheck = null
        // Returns the feed to its starting state: no current item, page 0, more pages expected,
        // recommend context, and no listeners.
        feedController?.let { fc ->
            fc.idlePreloadDisabled = false
            fc.resetNavJobs()
            fc.cancelPreviewStatusJob()
            fc.recommendRefreshing = false
            fc.cancelIdlePreload()
            fc.dualPromoteJob?.cancel()
            fc.dualPromoteJob = null
            SdkRuntime.rtc.setFeedListener(null)
            SdkRuntime.rtc.setPreviewListener(null)
            SdkRuntime.rtc.feedCallback = null
            fc.closedRoomIds.clear()
            fc.roomReadyFlags.clear()
            fc.accessModeSet = false
            fc.accessMode = "paid"
            fc.accessRevealSkipped = false
            fc.pager.setTicketVideoMaskState(null)
            fc.pager.setAppLiveAccessGuardRequired(null)
            fc.pager.setRoomLiveAccessState(null)
            fc.player.reset()
            fc.currentIndex = -1
            fc.nextCursor = ""
            fc.currentPage = 0
            fc.hasMore = true
            fc.navContext = FeedNavContext.RECOMMEND
            fc.recommendBackup = null
            fc.backupIndex = -1
            fc.rooms.clear()
            fc.pager.setListener(null)
            fc.pager.setVisibility(View.GONE)
        }
        feedController = null
        playerController = null
        SdkRuntime.system.onPickMedia = null
        // Clearing onPickMedia first means no new pick can replace this callback before it is
        // answered.
        pendingPickCallback?.invoke(null, null)
        pendingPickCallback = null
        // Release SdkRuntime bindings so a destroyed Fragment cannot receive
        // stale callbacks after WebView destruction.
        if (viewsReady && SdkRuntime.activityRef?.get() === requireActivity()) {
            SdkRuntime.roomCoordinator?.resetToFeed()
            SdkRuntime.roomCoordinator = null
            SdkRuntime.rtc.detachContainer()
            val manager = SdkRuntime.gift
            manager.handler.post(GiftManagerTask(manager, 2))
            manager.handler.post(GiftManagerTask(manager, 0))
            manager.containerRef = null
            val giftManager = SdkRuntime.gift
            giftManager.handler.post(GiftManagerTask(giftManager, 2))
            SdkRuntime.activityRef = null
            SdkRuntime.bridgeBinding = null
            SdkRuntime.onFinishRequested = null
            SdkRuntime.isAppVisible = null
            SdkRuntime.onBridgeEvent = null
            SdkRuntime.onRecoveryChanged = null
            SdkRuntime.onErrorReported = null
            SdkRuntime.onCredentialRequest = null
            SdkRuntime.onImStatusChanged = null
            SdkRuntime.onTokenCheck = null
            // Only the IM instance from the current runtime generation is cleared. An older
            // generation's instance is not touched.
            SdkRuntime.publicationGate.getIfCurrent(SdkRuntime.runtimeGeneration.get())?.let { im ->
                im.roomMessageCallback = null
                im.privateMessageCallback = null
                im.stateCallback = null
                im.messageQueue.clear()
            }
        }
        // The WebView is only initialized and attached when setup completed, which viewsReady
        // records.
        if (viewsReady) {
            // Stop loading and explicitly destroy the WebView to release its render
            // process and native memory.
            webView.stopLoading()
            // Stopping and blanking the page first means its scripts stop running before destroy.
            webView.loadUrl("about:blank")
            webView.removeAllViews()
            webView.destroy()
        }
        // Later callbacks check these flags and treat the view as gone.
        viewsReady = false
        hostVisible = false
        lastHostPageLevel = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        syncHostVisibility()
    }

    override fun onPause() {
        syncHostVisibility()
        // Capture protection is dropped whenever the fragment pauses, not only when the view is
        // destroyed.
        syncScreenCaptureProtection(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        syncHostVisibility()
    }

    // ── View setup ────────────────────────────────────────────────────────────

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                if (containerTheme == LiveTheme.LIGHT) R.color.live_surface_background_light else R.color.live_surface_background,
            ),
        )

        // Retry the owner claim if it failed in onCreate.
        if (!ownerClaimed) {
            // The previous owner may have been destroyed between onCreate and now, so the claim is
            // tried once more.
            ownerClaimed = SdkRuntime.tryClaimOwner(this)
        }
        // Returning here leaves viewsReady false, so onDestroyView skips the WebView and
        // runtime-binding teardown for this instance.
        if (!ownerClaimed) {
            LiveLog.error(TAG, "Skipping container setup — slot already taken", null)
            return
        }

        applyEdgeToEdge(containerTheme)

        rtcContainer = view.findViewById(R.id.live_rtc_container)
        webView = view.findViewById(R.id.live_webview)
        giftContainer = view.findViewById(R.id.live_gift_container)
        gestureRoot = view.findViewById(R.id.live_root)

        bridge = LiveBridge(webView)

        val activity = requireActivity()
        val giftContainer = this.giftContainer
        // Bind this host Activity to the runtime unless another one is attached.
        val attachedActivity = SdkRuntime.activityRef?.get()
        val attached: Boolean
        // A cleared weak reference counts as free. Only a different live Activity blocks the
        // attach, and re-attaching the same Activity is allowed.
        if (attachedActivity != null && attachedActivity !== activity) {
            LiveLog.error("SdkRuntime", "attachContainer rejected: another host Activity is attached", null)
            attached = false
        } else {
            SdkRuntime.activityRef = WeakReference(activity)
            SdkRuntime.rtc.attachContainer(rtcContainer)
            if (giftContainer != null) {
                val manager = SdkRuntime.gift
                manager.containerRef = WeakReference(giftContainer)
                manager.handler.post(DispatchRunnable(2, manager, giftContainer))
            }
            attached = true
        }
        if (!attached) {
            LiveLog.error(TAG, "attachContainer failed", null)
            return
        }
        // Set only after every view is found and the runtime attach succeeds. Teardown and the
        // theme callback both rely on this flag.
        viewsReady = true
        notifyHostPageLevel()
        SdkRuntime.bindBridge { event, data ->
            bridge.emitEvent(event, data)
        }

        // ── Host callbacks (file picker, close, back) ──
        SdkRuntime.system.onPickMedia = { callback ->
            pendingPickCallback = callback
            ensureMediaPermissionThenPick()
        }
        SdkRuntime.onFinishRequested = { performClose() }
        SdkRuntime.isAppVisible = { dispatchBack() }

        // ── Event callbacks (JS ↔ native bridge) ──

        SdkRuntime.onBridgeEvent = { event, data ->
            when (event) {
                // Join and leave results need no handling in this container.
                LiveRoomCoordinator.Event.JOIN_SUCCEEDED,
                LiveRoomCoordinator.Event.LEAVE_SUCCEEDED,
                -> { }

                LiveBridgeProtocol.Events.RECHARGE_SUCCESS -> {
                    (data as? Map<*, *>)?.let {
                        // A missing or non-numeric availableCoins is passed on as null.
                        LiveAccountManager.notifyBalanceChanged(
                            (it["availableCoins"] as? Number)?.let(NumericValues::toLong),
                        )
                    }
                }

                // Theme change — apply immediately via WebView eval
                LiveBridgeProtocol.Events.THEME_CHANGED -> {
                    val themeValue = (data as? Map<*, *>)?.get("theme") as? String
                    // Matching is case-insensitive, so "light" and "LIGHT" both resolve. An
                    // unknown value gives null and nothing is applied.
                    val theme = themeValue?.let { value ->
                        LiveTheme.entries.find { it.name.equals(value, ignoreCase = true) }
                    }
                    // The bridge callback can fire outside the view lifecycle, so the page is only
                    // touched while the WebView exists.
                    if (theme != null && viewsReady && ::webView.isInitialized) {
                        // Every theme except LIGHT is applied to the page as "dark".
                        val min = if (theme == LiveTheme.LIGHT) "light" else "dark"
                        // Replaces the page's home-* theme class with home-$min and pushes the
                        // same value into liveStore when present.
                        webView.evaluateJavascript(
                            "(function(){document.body.className=document.body.className.replace(/home-(dark|light|auto|min-\\\\w+)/g,'home-$min');if(window.liveStore)window.liveStore.setState({theme:'$min'});})()",
                            null,
                        )
                    }
                }
            }
        }

        SdkRuntime.onCredentialRequest = { retry, cancel ->
            activity.runOnUiThread {
                LiveDialogs.showCredentialEscalation(
                    activity,
                    webView,
                    onRetry = retry,
                    onCancel = cancel,
                )
            }
        }

        SdkRuntime.onRoomRequest = { onSelect, onCancel ->
            val runtime = SdkRuntime
            activity.runOnUiThread {
                LiveBottomSheets.showRoomSelector(
                    activity,
                    webView,
                    runtime.imStatus,
                    onSelect = onSelect,
                    onCancel = onCancel,
                )
            }
        }

        SdkRuntime.onImStatusChanged = { status, reconnect ->
            when (status) {
                // IM_UNAVAILABLE is emitted right away, and again when the reconnect callback
                // runs.
                LiveStateUpdate.ImStatus.RECOVERING -> {
                    bridge.emitEvent(LiveBridgeProtocol.Events.IM_UNAVAILABLE, emptyMap())
                    reconnect {
                        bridge.emitEvent(LiveBridgeProtocol.Events.IM_UNAVAILABLE, emptyMap())
                    }
                }
                // Both RECOVERED and CONNECTED report IM_RECOVERED to the page. Any other status
                // is ignored.
                LiveStateUpdate.ImStatus.RECOVERED,
                LiveStateUpdate.ImStatus.CONNECTED,
                -> bridge.emitEvent(LiveBridgeProtocol.Events.IM_RECOVERED, emptyMap())
                else -> Unit
            }
        }

        // Host-app secondary routes
        SdkRuntime.onTokenCheck = { route -> openHostSecondaryRoute(route) }

        // All runtime callbacks are wired before the WebView is set up and the entry is loaded, so
        // events raised during the first load have handlers.
        wireRtcEvents()

        // ── Keyboard / IME inset handling ──
        setupKeyboardInsets()

        // ── WebView setup ──
        setupWebView()

        // ── Native feed ──
        maybeAttachNativeFeed(view)

        enterLiveModuleIfNeeded()

        // The entry is loaded last, after the WebView, insets and native feed are ready.
        resolveAndLoadEntry()
    }

    companion object {
        private const val TAG = "LiveContainerFragment"
    }
}
