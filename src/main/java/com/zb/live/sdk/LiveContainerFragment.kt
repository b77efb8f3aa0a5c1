package com.zb.live.sdk

import android.app.Dialog
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.EdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.zb.live.core.internal.LiveNavigationMode
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.sdk.container.LiveContainerMode
import com.zb.live.sdk.container.LiveEnterSession
import com.zb.live.sdk.container.LiveRoomCoordinator
import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.feed.LiveFeedPager
import com.zb.live.sdk.feed.LiveFeedRoom
import com.zb.live.sdk.player.LivePlayerController
import com.zb.live.web.LiveBridge
import com.zb.live.web.LiveGestureFrameLayout
import com.zb.live.web.LivePageLoadGuard
import com.zb.live.web.LiveWebView
import java.io.File
import java.io.FileOutputStream
import org.json.JSONObject

class LiveContainerFragment : Fragment() {

    private lateinit var bridge: LiveBridge
    private lateinit var webView: LiveWebView
    private lateinit var containerTheme: LiveTheme

    private var containerPage: LivePage = LivePage.HOME
    private var secondaryDialog: Dialog? = null
    private var secondaryDismissToken = 0

    private val secondaryPrepareCallbacks = mutableListOf<(Boolean) -> Unit>()
    private var pageLoadGuard: LivePageLoadGuard? = null
    private var viewsReady = false
    private var entryLoadGeneration = 0

    /**
     * All four insets stay 0 until real values replace them.
     */
    private var systemInsetsCssPx: Map<String, Any> = ZERO_SYSTEM_INSETS

    private var navigationMode: LiveNavigationMode = LiveNavigationMode.HEADER_ENTRIES

    private var embedMode: LiveEmbedMode = LiveEmbedMode.BOTTOM_TABS

    private var feedPager: LiveFeedPager? = null
    private var feedController: LiveFeedController? = null
    private var playerController: LivePlayerController? = null
    private var roomCoordinator: LiveRoomCoordinator? = null
    private var secondaryPresentation: LiveSecondaryPresentation = LiveSecondaryPresentation.AUTOMATIC
    private var secondaryWindowTransition: RoomDialogTransition? = null
    private var gestureRoot: LiveGestureFrameLayout? = null

    private var screenCaptureRoomVisible: Boolean = false
    private var screenCapturePage: String = "home"

    private val roomEntryPresentation = RoomEntryPresentation()

    private var lastHostPageLevel: LivePageLevel? = null
    private var liveModuleEntryStarted = false

    @Volatile
    private var pendingPickCallback: ((String, String) -> Unit)? = null

    private var ownsSecureWindowFlag = false

    private var homeHeaderInsetPx = 0
    private var finishHostOnClose = true
    private var ownerClaimed = false

    private var secondaryAwaitingPage: String? = null
    private var giftContainer: ViewGroup? = null

    private var originalSurfaceParent: ViewGroup? = null
    private var originalSurfaceLayoutParams: ViewGroup.LayoutParams? = null
    private var originalSurfaceIndex = -1
    private lateinit var rtcContainer: ViewGroup

    // H5 浮层是否阻止下层 pager 的手势。
    private var h5PanelBlocksPager = false
    private var lastKeyboardHeightPx = -1

    private var imeBlocksPager = false
    private var pageLoadFailed = false
    private var feedSurfaceVisible = true
    private var feedCoversVisible = false
    private var lastFeedOffsetEmitMs = 0L
    private var h5BaseUrl: String = ""
    private var hostVisible = false
    private var hostOpenedSecondaryRoot = false
    private var hostSecondaryClosePending = false
    private var hostSecondaryReturnPoint: HostSecondaryReturnPoint? = null
    private var latestRecommendLoadEvent: Pair<String, Map<String, Any>>? = null
    private var secondaryEntryPainted = false
    private var secondaryPresented = false
    private var secondaryTransitionInFlight = false

    /**
     * Launchers are registered as property initializers because registerForActivityResult must run
     * before the fragment is started.
     */
    private val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            val callback = pendingPickCallback ?: return@registerForActivityResult
            // Cleared before invoking so a result reaches the caller at most once; a null uri or a
            // failed copy reports an empty path with "cancelled".
            pendingPickCallback = null
            val path = uri?.let { runCatching { copyUriToCache(it) }.getOrNull() }
            callback(path.orEmpty(), if (path == null) "cancelled" else "")
        }

    private val requestMediaPermission: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                pickImageLauncher.launch("image/*")
            } else {
                // Denial also clears the pending callback, so a later result cannot reach a stale
                // caller.
                val callback = pendingPickCallback
                pendingPickCallback = null
                callback?.invoke("", "permission_denied")
            }
        }

    private fun applyEdgeToEdge(theme: LiveTheme) {
        val fragmentActivity = activity ?: return
        if (theme == LiveTheme.DARK) {
            EdgeToEdge.enable(
                fragmentActivity,
                SystemBarStyle.dark(Color.TRANSPARENT),
                SystemBarStyle.dark(Color.TRANSPARENT),
            )
        } else {
            EdgeToEdge.enable(
                fragmentActivity,
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
                SystemBarStyle.light(Color.TRANSPARENT, Color.argb(102, 0, 0, 0)),
            )
        }
    }

    /**
     * Order matters: gifts above the pager, WebView raised last so it stays topmost.
     */
    private fun applyGiftLayerOrder() {
        giftContainer?.bringToFront()
        webView.bringToFront()
    }

    private fun applyKeepScreenOn(enabled: Boolean) {
        val window = activity?.window ?: return
        if (enabled) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun applyNativePagerLayerOrder(mode: LiveContainerMode) {
        // The pager stays visible in ROOM mode even when the feed surface is hidden.
        val showPager = feedSurfaceVisible || mode == LiveContainerMode.ROOM
        feedPager?.visibility = if (showPager) View.VISIBLE else View.GONE
        webView.alpha = 1f
        // Resetting the H5 flag leaves only the keyboard and load failure blocking the pager.
        h5PanelBlocksPager = false
        webView.setPanelBlocksPassThrough(imeBlocksPager || pageLoadFailed)
        // 房间内手势统一由 GestureFrameLayout 派发，WebView 不自行透传。
        webView.setPassThroughTouches(false)
        webView.setRoomChromePassThrough(false)
        gestureRoot?.setPanelBlocksPager(imeBlocksPager || pageLoadFailed)
        if (mode == LiveContainerMode.ROOM) {
            val rtc = SdkRuntime.rtc
            rtc.setVideoHidden(false)
            syncRoomVideoLayerForCurrentStream()
        }
        // 房间期间保持屏幕常亮
        applyKeepScreenOn(mode == LiveContainerMode.ROOM)
        syncPagerVerticalIntercept(mode)
        gestureRoot?.setPagerView(feedPager)
        applyGiftLayerOrder()
        gestureRoot?.invalidate()
    }

    private fun applyPagerGestureBlock(source: String) {
        // The pager is blocked if any one of the three sources blocks it.
        val blocked = h5PanelBlocksPager || imeBlocksPager || pageLoadFailed
        webView.setPanelBlocksPassThrough(blocked)
        gestureRoot?.setPanelBlocksPager(blocked)
        if (FeedAcceptTrace.isLoggable()) {
            FeedAcceptTrace.log("TOUCH_PANEL_BLOCK blocked=$blocked source=$source")
        }
    }

    private fun applyVideoSurfaceOrder(showVideo: Boolean) {
        // Pager goes to the front first, then gift and WebView are raised above it again.
        feedPager?.bringToFront()
        if (!showVideo) {
            val rtc = SdkRuntime.rtc
            rtc.hideVideo()
        }
        applyGiftLayerOrder()
    }

    /**
     * The seamless, nativeFeedPager and debuggable flags are sent both inside session and at top
     * level.
     */
    private fun buildEnterPayload(room: LiveFeedRoom, session: LiveEnterSession): JSONObject =
        JSONObject()
            .put("mode", "room")
            .put("stream", buildStreamPayload(room).put("viewerCount", session.onlineCount))
            .put("session", JSONObject(session.toMap()).put("seamless", true).put("nativeFeedPager", true).put("debuggable", LiveLog.enabled))
            .put("seamless", true)
            .put("nativeFeedPager", true)
            .put("debuggable", LiveLog.enabled)

    private fun buildStreamPayload(room: LiveFeedRoom): JSONObject =
        JSONObject()
            .put("id", room.roomId)
            .put("title", room.title)
            .put("cover", room.coverUrl)
            .put("hostName", room.hostName)
            .put("avatar", room.hostAvatar)
            .put("hostUserId", room.hostUid)
            .put("isLive", false)

    private fun cancelPendingRoomEntry(entryId: String, message: String? = null) {
        // An id with no entry does nothing.
        val entry = roomEntryPresentation.consumeEntry(entryId) ?: return
        coverBeforeRoomExit {
            bridge.emitEvent("live_room_entry_cancelled", mapOf("entryId" to entryId, "message" to message))
            // Only a submitted entry has a room to leave; otherwise just the capture state is
            // refreshed.
            if (entry.submitted) roomCoordinator?.exitToFeed(true, false, true)
            else updateScreenCaptureState()
        }
    }

    private fun clearHostSecondaryEntry() {
        // Runs once per host-opened root; the script ignores storage errors and always clears the
        // window field.
        if (!hostOpenedSecondaryRoot) return
        hostOpenedSecondaryRoot = false
        webView.evaluateJavascript(
            "(function(){try{sessionStorage.removeItem('__LIVE_HOST_ENTRY__');}catch(e){}window.__LIVE_HOST_ENTRY__='';})();",
            null,
        )
    }

    private fun completeSecondaryPreparation(ready: Boolean) {
        // Snapshot and clear first, so callbacks added while these run wait for the next
        // completion; one failing callback is logged and does not stop the rest.
        val callbacks = secondaryPrepareCallbacks.toList()
        secondaryPrepareCallbacks.clear()
        callbacks.forEach { callback ->
            runCatching { callback(ready) }.onFailure {
                LiveLog.logThrowable(TAG, "secondary continuation failed", it)
            }
        }
    }

    private fun copyUriToCache(uri: Uri): String? {
        val resolver = requireContext().contentResolver
        val mimeType = resolver.getType(uri).orEmpty()
        // Extension comes from a substring of the MIME type; an empty or unknown type falls back
        // to jpg.
        val extension = when {
            mimeType.contains("png") -> "png"
            mimeType.contains("webp") -> "webp"
            mimeType.contains("gif") -> "gif"
            else -> "jpg"
        }
        val dir = File(requireContext().cacheDir, "live_pick").apply { mkdirs() }
        val file = File(dir, "img_${System.currentTimeMillis()}.$extension")
        // Returns null when the resolver gives no stream.
        return resolver.openInputStream(uri)?.use { input ->
            FileOutputStream(file).use { output -> input.copyTo(output) }
            file.absolutePath
        }
    }

    private fun coverBeforeRoomExit(action: () -> Unit) {
        // The level is resolved as if no room were visible; only a PRIMARY page then uses the host
        // cover alone.
        val useHostCoverOnly = LivePageLevelResolver.resolvePageLevel(
            containerPage,
            screenCapturePage,
            false,
            false,
        ) == LivePageLevel.PRIMARY
        val transition = secondaryWindowTransition
        // Without a window transition the action runs at once, uncovered.
        if (transition != null) transition.coverBeforeContentChange(useHostCoverOnly, action) else action()
    }

    private fun currentPageLevel(): LivePageLevel {
        // A pending room entry counts as SECONDARY whatever page is showing.
        if (roomEntryPresentation.pendingEntry != null) return LivePageLevel.SECONDARY
        return LivePageLevelResolver.resolvePageLevel(
            containerPage,
            screenCapturePage,
            screenCaptureRoomVisible,
            false,
        )
    }

    private fun dismissSecondaryAfterPrimaryPaint(page: String) {
        if (!secondaryPresented || !usesSdkFullScreenSecondary()) return
        // Each call bumps the token, so only the latest delayed fallback can act; earlier posted
        // runnables see a newer token and return.
        val token = ++secondaryDismissToken
        gestureRoot?.postDelayed({
            // The fallback dismisses only if the secondary is still presented, no page is awaited
            // and the level resolved as PRIMARY, i.e. the rendered signal never arrived within
            // SECONDARY_RENDER_FALLBACK_MS (300 ms).
            if (token != secondaryDismissToken || !secondaryPresented || secondaryAwaitingPage != null) return@postDelayed
            if (currentPageLevel() != LivePageLevel.PRIMARY) return@postDelayed
            LiveLog.w(TAG, "secondary rendered signal timeout page=$page", null)
            dismissSecondaryPresentation()
        }, SECONDARY_RENDER_FALLBACK_MS)
    }

    private fun dismissSecondaryPresentation() {
        val transition = secondaryWindowTransition
        // While the window transition still reports presented, dismissal is left to it.
        if (transition?.presented == true) return
        if (!secondaryPresented) {
            // Not presented yet but a transition is running: still signal dismiss start and pull
            // the surface back, so an interrupted presentation does not leave the surface outside
            // the fragment.
            if (secondaryTransitionInFlight && transition != null) {
                notifySecondaryLifecycle { it.onSecondaryDismissStarted() }
                restoreSurfaceToFragment(true)
            }
            return
        }
        // Already dismissing with no window transition, so a second call is ignored.
        if (secondaryTransitionInFlight && transition == null) return
        secondaryTransitionInFlight = true
        notifySecondaryLifecycle { it.onSecondaryDismissStarted() }
        restoreSurfaceToFragment(true)
    }

    companion object {
        private const val TAG = "LiveContainerFragment"

        private val ZERO_SYSTEM_INSETS = mapOf("top" to 0, "right" to 0, "bottom" to 0, "left" to 0)

        private const val ARG_PAGE = "extra_page"

        private const val ARG_THEME = "extra_theme"

        private const val ARG_NAVIGATION_MODE = "extra_navigation_mode"

        private const val ARG_EMBED_MODE = "extra_embed_mode"

        private const val ARG_SECONDARY_PRESENTATION = "extra_secondary_presentation"

        private const val ARG_FINISH_HOST_ON_CLOSE = "finish_host_on_close"

        private const val SECONDARY_RENDER_FALLBACK_MS = 300L
    }
}
