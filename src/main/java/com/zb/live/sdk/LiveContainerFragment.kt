/*
 * Hosts a web page in a WebView above a native vertical feed pager and an RTC video layer, and
 * ties both to the shared SdkRuntime. onCreate reads the arguments and claims the runtime's single
 * owner slot. onViewCreated attaches the activity, the views and the runtime callbacks, then loads
 * the entry page. onDestroyView undoes those bindings and destroys the WebView. Routes reported by
 * the page decide screen-capture protection, the host page level and an optional full-screen
 * secondary dialog, into which the gesture root is moved and later restored. Native events reach
 * the page through bridge.emitEvent, and the page answers through runtime callbacks and
 * evaluateJavascript results.
 */
package com.zb.live.sdk

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.live.host.app.res.R
import com.media.blued_app.ui.mine.sign.DispatchRunnable
import com.zb.live.core.internal.LiveNavigationMode
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.core.network.JsonJsSafe
import com.zb.live.gift.GiftManagerTask
import com.zb.live.sdk.container.LiveContainerMode
import com.zb.live.sdk.container.LiveEnterSession
import com.zb.live.sdk.container.LiveRoomCoordinator
import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.FeedNavContext
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.feed.LiveFeedPager
import com.zb.live.sdk.feed.LiveFeedRoom
import com.zb.live.sdk.player.LivePlayerController
import com.zb.live.web.LiveBridge
import com.zb.live.web.LiveGestureFrameLayout
import com.zb.live.web.LivePageLoadGuard
import com.zb.live.web.LiveWebView
import com.zb.live.web.PageLoadTimeoutTask
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Instances come from newInstance, whose arguments onCreate reads back. A second instance created
 * while another one holds the runtime owner slot fails the claim and skips all view setup.
 */
class LiveContainerFragment : Fragment() {

    /**
     * Created in onViewCreated around webView and registered on it under the name NativeBridge.
     * Every event to the page goes through its emitEvent, so it can only be used after
     * onViewCreated has passed the owner and activity checks.
     */
    internal lateinit var bridge: LiveBridge

    /**
     * Assigned only after the owner claim and the activity attach succeed. Code that touches it
     * either checks viewsReady or runs from callbacks that are installed after that point.
     */
    internal lateinit var webView: LiveWebView

    /**
     * Set in onCreate from extra_theme, or from the runtime theme when the argument is missing or
     * unknown. It picks the edge-to-edge bar style, the root and dialog background colour, the
     * page's data-live-theme attribute and the dialog's light or dark bar icons.
     */
    private lateinit var containerTheme: LiveTheme

    /** 当前容器页。 */
    internal var containerPage: LivePage = LivePage.HOME

    /**
     * Dialog whose window holds the gesture root during a full-screen secondary presentation. It
     * is set in present() and is dismissed and nulled in finishSecondaryDismiss.
     * syncScreenCaptureProtection keeps its FLAG_SECURE in step with the activity window.
     */
    private var secondaryDialog: Dialog? = null

    // Bumped to invalidate delayed dismissals of the secondary presentation that are still pending.
    private var secondaryDismissToken = 0

    /**
     * Continuations waiting for a secondary presentation to become ready.
     * completeSecondaryPreparation drains them once, with true or false. A non-empty list means a
     * presentation is being prepared, and dispatchBack then dismisses instead of navigating.
     */
    private val secondaryPrepareCallbacks = mutableListOf<(Boolean) -> Unit>()

    /**
     * Built in setupWebView. It remembers the query-stripped main-frame URL of the current load
     * and a load token, so that a 15-second timeout, a main-frame error or a failed #app probe can
     * show the failure layout for that load only.
     */
    private var pageLoadGuard: LivePageLoadGuard? = null

    /**
     * Becomes true only after the owner claim and the activity attach succeed in onViewCreated,
     * and false at the end of onDestroyView. Posted tasks and late callbacks check it before
     * touching webView or gestureRoot.
     */
    internal var viewsReady = false

    /**
     * Incremented by each resolveAndLoadEntry and by onDestroyView. The entry load task is handed
     * the value current when it started, so any later increment makes that value differ from this
     * field.
     */
    internal var entryLoadGeneration = 0

    /**
     * The insets last sent to the page as system_insets, in CSS pixels. applyWindowInsets emits
     * only when the new map differs, and onPageFinished resends the stored map to every newly
     * loaded document.
     */
    private var systemInsetsCssPx: Map<String, Any> = ZERO_SYSTEM_INSETS

    /**
     * Set from extra_navigation_mode. BOTTOM_TABS makes the container report the real bottom
     * inset, and its h5Value is written into both the session script and the theme script.
     */
    private var navigationMode: LiveNavigationMode = LiveNavigationMode.HEADER_ENTRIES

    /**
     * Set from extra_embed_mode. BOTTOM_TABS makes the container own the top inset and TOP_TABS
     * the bottom inset. TOP_TABS on the HOME page also routes the host's tab swipes through the
     * SDK (usesHostTabSwipeCallback).
     */
    private var embedMode: LiveEmbedMode = LiveEmbedMode.BOTTOM_TABS

    /**
     * The native pager found in the layout by maybeAttachNativeFeed. It is visible when
     * feedSurfaceVisible is true or the coordinator is in room mode, and GONE otherwise.
     */
    private var feedPager: LiveFeedPager? = null

    /** Feed 控制器。 */
    private var feedController: LiveFeedController? = null

    /**
     * Shared by the feed controller and the room coordinator. roomCenterStreamReady needs it to be
     * non-null before it asks whether the current room is playing.
     */
    private var playerController: LivePlayerController? = null

    /**
     * Also published as SdkRuntime.roomCoordinator. Its mode, FEED or ROOM, drives layer order,
     * keep-screen-on, the capture state, close and back handling. onDestroyView resets it to the
     * feed and clears it.
     */
    internal var roomCoordinator: LiveRoomCoordinator? = null

    /**
     * Set from extra_secondary_presentation. usesSdkFullScreenSecondary resolves it against the
     * embedded flag to decide whether secondary pages open in the SDK's own full-screen dialog.
     */
    private var secondaryPresentation: LiveSecondaryPresentation = LiveSecondaryPresentation.AUTOMATIC

    /**
     * Present only while a full-screen secondary is being prepared, shown or restored. It owns the
     * snapshot cover, queued runnables, pending action and generation that finishSecondaryDismiss
     * disposes of.
     */
    internal var secondaryWindowTransition: RoomDialogTransition? = null

    /** WebView 外层手势层。 */
    internal var gestureRoot: LiveGestureFrameLayout? = null

    /**
     * Whether the room is on screen. Together with screenCapturePage it decides the page level and
     * the capture rule. It is written by coordinator snapshots and by page signals through
     * updateScreenCaptureState.
     */
    internal var screenCaptureRoomVisible: Boolean = false

    // ── Screen-capture protection (Android FLAG_SECURE) ──
    internal var screenCapturePage: String = "home"

    // Room entry that is still pending, if any.
    internal val roomEntryPresentation = RoomEntryPresentation()

    /**
     * The level last passed to onPageLevelChanged. notifyHostPageLevel skips repeats of it, and
     * onDestroyView nulls it so that a recreated view reports its level again.
     */
    private var lastHostPageLevel: LivePageLevel? = null

    /** 是否已进入直播模块（只触发一次）。 */
    private var liveModuleEntryStarted = false

    // Callback waiting for the result of a media pick; answered with nulls
    // if the view is destroyed first.
    @Volatile
    private var pendingPickCallback: ((String?, String?) -> Unit)? = null

    /**
     * True only when this fragment added FLAG_SECURE to the host Activity window itself. It clears
     * only a flag it set, so a flag placed by the host survives page changes and pauses.
     */
    private var ownsSecureWindowFlag = false

    /**
     * The value last pushed to webView.passThroughTopInsetPx: the reported top inset plus 49 dp,
     * in pixels. It is 0 until the first inset pass, and repeats are skipped.
     */
    private var homeHeaderInsetPx = 0

    /**
     * Whether closing finishes the host Activity. Otherwise the host is asked to
     * close through its container callback.
     */
    private var finishHostOnClose: Boolean = true

    /**
     * Whether SdkRuntime.tryClaimOwner accepted this instance; the claim is tried in onCreate and
     * again in onViewCreated. Without it, view setup is skipped, and teardown leaves the runtime's
     * owner, coordinator and callbacks to the current owner.
     */
    private var ownerClaimed = false

    /**
     * The non-room page whose paint signal a new presentation is waiting for. While it is set,
     * paint signals from other pages and the delayed primary dismissal are ignored.
     */
    private var secondaryAwaitingPage: String? = null

    /**
     * The gift layer view. applyGiftLayerOrder raises it and then the WebView after every reorder,
     * so the gift layer stays just under the page.
     */
    private var giftContainer: ViewGroup? = null

    /**
     * The parent the gesture root had before it moved into the secondary dialog. Its index and
     * layout params are kept below; all three are recorded in present() and cleared in
     * finishSecondaryDismiss.
     */
    private var originalSurfaceParent: ViewGroup? = null

    private var originalSurfaceLayoutParams: ViewGroup.LayoutParams? = null

    /**
     * It is -1 when nothing is recorded. moveSurfaceToOriginalParent clamps it into 0..childCount,
     * so -1 puts the root back at position 0.
     */
    private var originalSurfaceIndex = -1

    /**
     * The layout container handed to the RTC engine in onViewCreated. syncRoomRtcDragOffset writes
     * its translationY in room mode.
     */
    private lateinit var rtcContainer: ViewGroup

    // H5 浮层是否阻止下层 pager 的手势。
    internal var h5PanelBlocksPager = false

    /**
     * Starts at -1 so that the first inset pass always emits system_keyboard, even when the height
     * is 0.
     */
    private var lastKeyboardHeightPx = -1

    /**
     * True while the keyboard is visible. It is combined with h5PanelBlocksPager and
     * pageLoadFailed so that any one of them stops the pager from taking gestures.
     */
    internal var imeBlocksPager = false

    /**
     * Set by the load guard's visibility listener while the failure layout shows, so the pager
     * does not take touches meant for that layout.
     */
    internal var pageLoadFailed = false

    /**
     * Whether the page wants the native feed shown. Room mode shows the pager whatever this value
     * is. It is written only by updateNativeFeedSurface.
     */
    internal var feedSurfaceVisible = true

    /**
     * Mirrors the feed controller's keep-covers state. updateVideoSurfaceOrder passes it as the
     * argument of applyVideoSurfaceOrder.
     */
    private var feedCoversVisible = false

    /**
     * The uptimeMillis of the last live_feed_pager_offset event. It throttles non-idle phases to
     * at most one event per 16 ms.
     */
    private var lastFeedOffsetEmitMs = 0L

    /** Base URL of the H5 pages; when blank, the directory of the current page is used. */
    internal var h5BaseUrl: String = ""

    /**
     * The foreground state last applied by syncHostVisibility. Only a change resumes or pauses the
     * WebView, flips the RTC background state and sends app_lifecycle, so each of those happens
     * once per change.
     */
    internal var hostVisible = false

    /**
     * True from openHostSecondaryRoute until clearHostSecondaryEntry or the restore lambda resets
     * it. It marks a secondary opened by the host rather than by the page, which changes how back
     * and close behave.
     */
    private var hostOpenedSecondaryRoot = false

    /**
     * Set while performClose navigates back to the host's return point. Back presses and further
     * closes are swallowed until finishSecondaryDismiss clears it.
     */
    private var hostSecondaryClosePending = false

    /**
     * The history index, URL and page recorded before the host route opened. performClose
     * navigates to it, and onSecondaryPageRendered dismisses when that page paints.
     */
    private var hostSecondaryReturnPoint: HostSecondaryReturnPoint? = null

    /**
     * The last live_feed_load_failed event. onPageFinished replays it, so a page that loads after
     * the failure still learns of it.
     */
    internal var latestRecommendLoadEvent: Pair<String, Map<String, Any>>? = null

    /**
     * Records that the awaited entry page painted while the transition was still running. It is
     * reset whenever a new page starts to be awaited.
     */
    internal var secondaryEntryPainted = false

    /**
     * True once the dialog is shown and the surface handed to the transition. It also makes
     * syncHostVisibility treat a hidden fragment as active.
     */
    internal var secondaryPresented = false

    /**
     * True while a present or dismiss transition runs. While it is set, new prepare requests are
     * queued or refused, and a second dismissal without a transition is ignored.
     */
    internal var secondaryTransitionInFlight = false

    private val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            val callback = pendingPickCallback ?: return@registerForActivityResult
            // Cleared before invoking so a result reaches the caller at most once; a null uri or a
            // failed copy reports an empty path with "cancelled". The copy runs off the main
            // thread.
            pendingPickCallback = null
            SdkRuntime.mainScope.launch(Dispatchers.IO) {
                val path = uri?.let { runCatching { copyUriToCache(it) }.getOrNull() }
                withContext(Dispatchers.Main) {
                    // Example: a picked PNG gives ("<cache>/live_pick/img_<ms>.png", ""), and
                    // backing out of the picker gives ("", "cancelled"). The permission path below
                    // answers with a null path instead.
                    callback(path.orEmpty(), if (path == null) "cancelled" else "")
                }
            }
        }

    /**
     * Launched only when hasMediaPermission is false. When the permission is granted the picker
     * opens with the same waiting callback; when it is refused the callback is cleared and gets
     * (null, "permission_denied").
     */
    private val requestMediaPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                launchImagePicker()
            } else {
                val callback = pendingPickCallback
                pendingPickCallback = null
                callback?.invoke(null, "permission_denied")
            }
        }

    /**
     * Draws the activity behind transparent system bars. The dark theme uses dark styles for both
     * bars. The light theme uses light styles, with black at alpha 102 of 255 as the second scrim
     * of the navigation bar.
     */
    private fun applyEdgeToEdge(theme: LiveTheme) {
        // Does nothing when the fragment has no activity.
        val fragmentActivity = activity ?: return
        if (theme == LiveTheme.DARK) {
            fragmentActivity.enableEdgeToEdge(
                SystemBarStyle.dark(Color.TRANSPARENT),
                SystemBarStyle.dark(Color.TRANSPARENT),
            )
        } else {
            fragmentActivity.enableEdgeToEdge(
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
                SystemBarStyle.light(Color.TRANSPARENT, Color.argb(102, 0, 0, 0)),
            )
        }
    }

    /**
     * Calling bringToFront on the gift layer and then on the WebView leaves the WebView on top
     * with the gift layer directly below it, above the pager that applyVideoSurfaceOrder raises.
     */
    private fun applyGiftLayerOrder() {
        giftContainer?.bringToFront()
        webView.bringToFront()
    }

    private fun applyKeepScreenOn(enabled: Boolean) {
        val window = activity?.window ?: return
        // Used to keep the screen on in room mode and to clear that in onDestroyView, so the flag
        // does not outlive the container.
        if (enabled) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Reapplies all layer and gesture state for a container mode: pager visibility, the WebView's
     * pass-through flags, panel blocking, RTC video, keep-screen-on, vertical intercept and layer
     * order. It runs on each coordinator snapshot and when the feed or the room page opens.
     */
    private fun applyNativePagerLayerOrder(mode: LiveContainerMode) {
        // Example: with the feed hidden by the page (feedSurfaceVisible false), the pager is GONE
        // in FEED mode but stays VISIBLE in ROOM mode.
        val showPager = feedSurfaceVisible || mode == LiveContainerMode.ROOM
        feedPager?.visibility = if (showPager) View.VISIBLE else View.GONE
        webView.alpha = 1f
        // A mode change clears the page's panel block, so the page has to report an open panel
        // again afterwards.
        h5PanelBlocksPager = false
        webView.setPanelBlocksPassThrough(imeBlocksPager || pageLoadFailed)
        // 房间内手势统一由 GestureFrameLayout 派发，WebView 不自行透传。
        webView.setPassThroughTouches(false)
        webView.setRoomChromePassThrough(false)
        gestureRoot?.setPanelBlocksPager(imeBlocksPager || pageLoadFailed)
        // Entering room mode unhides the RTC video, then matches the covers and the video to
        // whether the current room is already playing.
        if (mode == LiveContainerMode.ROOM) {
            val rtc = SdkRuntime.rtc
            rtc.setVideoHidden(false)
            syncRoomVideoLayerForCurrentStream()
        }
        // 房间期间保持屏幕常亮
        applyKeepScreenOn(mode == LiveContainerMode.ROOM)
        // The intercept uses the same feed-or-room rule as pager visibility.
        syncPagerVerticalIntercept(mode)
        gestureRoot?.setPagerView(feedPager)
        applyGiftLayerOrder()
        gestureRoot?.invalidate()
    }

    /**
     * Combines the three blocking sources: page panel, keyboard and load failure. Any one of them
     * stops both WebView pass-through and the pager; source only labels the trace line.
     */
    private fun applyPagerGestureBlock(source: String) {
        val blocked = h5PanelBlocksPager || imeBlocksPager || pageLoadFailed
        webView.setPanelBlocksPassThrough(blocked)
        gestureRoot?.setPanelBlocksPager(blocked)
        if (FeedAcceptTrace.isLoggable()) {
            FeedAcceptTrace.log("TOUCH_PANEL_BLOCK blocked=$blocked source=$source")
        }
    }

    /**
     * Raises the pager, then puts the gift layer and the WebView back above it. A false argument
     * also hides the RTC video, and a true argument leaves the video as it is.
     */
    private fun applyVideoSurfaceOrder(showVideo: Boolean) {
        feedPager?.bringToFront()
        if (!showVideo) {
            val rtc = SdkRuntime.rtc
            rtc.hideVideo()
        }
        applyGiftLayerOrder()
    }

    /**
     * The enter payload for the room page: the stream payload plus viewerCount, the session map
     * with seamless, nativeFeedPager and debuggable added, and the same three flags again at the
     * top level.
     */
    private fun buildEnterPayload(room: LiveFeedRoom, session: LiveEnterSession): JSONObject =
        JSONObject()
            .put("mode", "room")
            .put("stream", buildStreamPayload(room).put("viewerCount", session.onlineCount))
            .put("session", JSONObject(session.toMap()).put("seamless", true).put("nativeFeedPager", true).put("debuggable", LiveLog.enabled))
            .put("seamless", true)
            .put("nativeFeedPager", true)
            .put("debuggable", LiveLog.enabled)

    /**
     * The stream description used by enter payloads and room-error scripts; isLive is always false
     * in it.
     */
    private fun buildStreamPayload(room: LiveFeedRoom): JSONObject =
        JSONObject()
            .put("id", room.roomId)
            .put("title", room.title)
            .put("cover", room.coverUrl)
            .put("hostName", room.hostName)
            .put("avatar", room.hostAvatar)
            .put("hostUserId", room.hostUid)
            .put("isLive", false)

    /**
     * consumeEntry returns null when the id is not pending, so a repeated or late cancel does
     * nothing. The cancelled event and the exit run behind the transition cover. A submitted entry
     * goes back to the feed; otherwise only the capture state is recomputed.
     */
    internal fun cancelPendingRoomEntry(entryId: String, message: String? = null) {
        val entry = roomEntryPresentation.consumeEntry(entryId) ?: return
        coverBeforeRoomExit {
            bridge.emitEvent("live_room_entry_cancelled", mapOf("entryId" to entryId, "message" to message))
            if (entry.submitted) roomCoordinator?.exitToFeed(true, false, true)
            else updateScreenCaptureState()
        }
    }

    /**
     * Acts once per host-opened route. It clears the flag, then removes the host entry marker from
     * the page's sessionStorage and from window.
     */
    private fun clearHostSecondaryEntry() {
        if (!hostOpenedSecondaryRoot) return
        hostOpenedSecondaryRoot = false
        webView.evaluateJavascript(
            "(function(){try{sessionStorage.removeItem('__LIVE_HOST_ENTRY__');}catch(e){}window.__LIVE_HOST_ENTRY__='';})();",
            null,
        )
    }

    /**
     * Copies and clears the list before invoking, so a callback that starts a new preparation adds
     * to a fresh list rather than the one being walked. A failing callback is logged and does not
     * stop the rest.
     */
    internal fun completeSecondaryPreparation(ready: Boolean) {
        val callbacks = secondaryPrepareCallbacks.toList()
        secondaryPrepareCallbacks.clear()
        callbacks.forEach { callback ->
            runCatching { callback(ready) }.onFailure {
                LiveLog.logThrowable(TAG, "secondary continuation failed", it)
            }
        }
    }

    /**
     * Copies the content to cacheDir/live_pick/img_<millis>.<ext> and returns its absolute path.
     * It returns null when the resolver gives no stream, and I/O errors propagate to the caller,
     * which wraps the call in runCatching.
     */
    internal fun copyUriToCache(uri: Uri): String? {
        val resolver = requireContext().contentResolver
        val mimeType = resolver.getType(uri).orEmpty()
        // Example: image/webp gives webp, image/png gives png, and an unknown or missing type
        // gives jpg.
        val extension = when {
            mimeType.contains("png") -> "png"
            mimeType.contains("webp") -> "webp"
            mimeType.contains("gif") -> "gif"
            else -> "jpg"
        }
        val dir = File(requireContext().cacheDir, "live_pick").apply { mkdirs() }
        val file = File(dir, "img_${System.currentTimeMillis()}.$extension")
        return resolver.openInputStream(uri)?.use { input ->
            FileOutputStream(file).use { output -> input.copyTo(output) }
            file.absolutePath
        }
    }

    /**
     * Runs the action behind the secondary transition's cover when a transition exists, otherwise
     * runs it at once. The level is resolved as if the room were hidden and no entry pending; a
     * PRIMARY result asks for the host cover only.
     */
    private fun coverBeforeRoomExit(action: () -> Unit) {
        val useHostCoverOnly = LivePageLevelResolver.resolvePageLevel(
            containerPage,
            screenCapturePage,
            false,
            false,
        ) == LivePageLevel.PRIMARY
        val transition = secondaryWindowTransition
        if (transition != null) transition.coverBeforeContentChange(useHostCoverOnly, action) else action()
    }

    /**
     * A pending room entry always counts as SECONDARY. Otherwise the resolver decides from the
     * container page, the reported page and room visibility.
     */
    internal fun currentPageLevel(): LivePageLevel {
        if (roomEntryPresentation.pendingEntry != null) return LivePageLevel.SECONDARY
        return LivePageLevelResolver.resolvePageLevel(
            containerPage,
            screenCapturePage,
            screenCaptureRoomVisible,
            false,
        )
    }

    /**
     * The fallback for a primary page whose render signal never arrives. After 300 ms the
     * secondary is dismissed, unless a newer token, an awaited page or a return to a secondary
     * level came in between.
     */
    private fun dismissSecondaryAfterPrimaryPaint(page: String) {
        if (!secondaryPresented || !usesSdkFullScreenSecondary()) return
        // Incrementing the token also cancels any earlier fallback, whose captured token no longer
        // matches.
        val token = ++secondaryDismissToken
        gestureRoot?.postDelayed({
            if (token != secondaryDismissToken || !secondaryPresented || secondaryAwaitingPage != null) return@postDelayed
            if (currentPageLevel() != LivePageLevel.PRIMARY) return@postDelayed
            LiveLog.w(TAG, "secondary rendered signal timeout page=$page", null)
            dismissSecondaryPresentation()
        }, SECONDARY_RENDER_FALLBACK_MS)
    }

    /**
     * Does nothing while transition.presented is true. If the dialog never showed but a transition
     * exists during a preparation, the host is notified and the surface restored. Otherwise the
     * dismissal is marked in flight and restored with a snapshot, which ends in
     * finishSecondaryDismiss.
     */
    private fun dismissSecondaryPresentation() {
        val transition = secondaryWindowTransition
        if (transition?.presented == true) return
        if (!secondaryPresented) {
            if (secondaryTransitionInFlight && transition != null) {
                notifySecondaryLifecycle(DismissSecondaryPresentation1)
                restoreSurfaceToFragment(true)
            }
            return
        }
        // A second dismissal while one is already running without a transition object is ignored.
        if (secondaryTransitionInFlight && transition == null) return
        secondaryTransitionInFlight = true
        notifySecondaryLifecycle(DismissSecondaryPresentation2)
        restoreSurfaceToFragment(true)
    }

    /**
     * The fallback once the page declined back: the WebView goes back one history step, otherwise
     * a container that owns the activity finishes it. An embedded container with no history does
     * nothing.
     */
    private fun runBackDismissal(fragment: LiveContainerFragment) {
        if (!fragment.isAdded || !fragment.viewsReady) return
        if (fragment.webView.canGoBack()) {
            fragment.webView.goBack()
        } else if (fragment.finishHostOnClose) {
            fragment.activity?.finish()
        }
    }

    /**
     * 独立容器返回：先交 SPA 处理，未处理则关闭容器。
     */
    private fun dispatchStandaloneBack(currentPath: String = containerPage.spaPath) {
        // Returns 'close' at the empty root, at the container's own SPA root, or when
        // LiveSpa.handleBack is missing or throws. Otherwise it returns '1' or '0' from
        // handleBack. Example: with root '/a', '#/a/' and '#a?x=1' close, while '#/a/b' asks
        // handleBack.
        val js =
                "(function(){var hash=(location.hash||'').replace(/^#/,'').split('?')[0];if(hash.charAt(0)!=='/')hash='/'+hash;if(!hash||hash==='/')return 'close';var root='${currentPath}';if(hash===root||hash===root+'/')return 'close';try{if(window.LiveSpa&&LiveSpa.handleBack){return LiveSpa.handleBack()?'1':'0';}}catch(e){}return 'close';})();"
        webView.evaluateJavascript(js) { result ->
            val handled = result?.trim()?.trim('"') ?: "close"
            if (handled == "1") return@evaluateJavascript
            // The close is posted to the UI thread and runStandaloneBackFinish checks isAdded and
            // viewsReady again, since the fragment may have gone by the time the result arrives.
            activity?.runOnUiThread { runStandaloneBackFinish(this) }
        }
    }

    private fun runStandaloneBackFinish(fragment: LiveContainerFragment) {
        if (!fragment.isAdded || !fragment.viewsReady) return
        fragment.performClose()
    }

    /**
     * Reports the settled index and room to the page together with the RTC room id and the nav
     * context, after tracing how the RTC primary stream lines up with the target room.
     */
    private fun emitFeedIndexChanged(index: Int, roomId: String) {
        val rtcRoom = SdkRuntime.rtc.currentRoomId ?: ""
        val navCtx = feedController?.navContext?.bridgeName() ?: ""
        FeedAcceptTrace.log(
            "BRIDGE_INDEX_CHANGED index=$index room=$roomId ${FeedAcceptTrace.formatDelta()}"
        )
        val primary = SdkRuntime.rtc.findPrimaryFeedRoom() ?: ""
        val rtcBound = rtcRoom.isNotBlank() && SdkRuntime.rtc.isPrimaryActiveFor(rtcRoom)
        val domWillHit = SdkRuntime.rtc.isPrimaryActiveFor(roomId)
        FeedAcceptTrace.logVideoAudit(
            kind = "bridge_index_emit",
            navContext = navCtx,
            routePosition = index,
            targetRoomId = roomId,
            primaryRoomId = rtcRoom,
            secondaryRoomId = primary,
            primaryPlaying = rtcBound,
            targetPrepared = domWillHit,
            extra = "mode=${roomCoordinator?.mode?.name ?: ""}"
        )
        bridge.emitEvent(
            "live_feed_index_changed",
            mapOf("index" to index, "roomId" to roomId, "rtcRoomId" to rtcRoom, "feedNavContext" to navCtx)
        )
    }

    private fun emitFeedPagerDrag(dragging: Boolean) {
        // centerIndex is -1 without a controller and 0 when the controller has no settled index
        // yet.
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

    /**
     * Room mode forwards every offset to the RTC container before throttling. Example: 'dragging'
     * frames at 0, 10 and 20 ms emit at 0 and 20. An 'idle' phase always emits, so the final
     * position reaches the page.
     */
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
        // The permission is requested only when it is missing; a granted result from the
        // permission launcher leads to the same launchImagePicker.
        if (hasMediaPermission()) launchImagePicker() else requestMediaPermission.launch(mediaPermission())
    }

    /**
     * If launching throws, the waiting callback is cleared and answered with (null, null), so the
     * page is not left waiting.
     */
    private fun launchImagePicker() {
        runCatching { pickImageLauncher.launch("image/*") }.onFailure {
            val cb = pendingPickCallback
            pendingPickCallback = null
            cb?.invoke(null, null)
        }
    }

    private fun ensureRoomVideoLayer() {
        syncRoomVideoLayerForCurrentStream()
    }

    /**
     * False when no coordinator exists, which is the case before maybeAttachNativeFeed and after
     * onDestroyView.
     */
    internal fun isInRoomMode(): Boolean = roomCoordinator?.mode == LiveContainerMode.ROOM

    /**
     * 一次性进入直播模块（幂等），仅首页容器。
     */
    private fun enterLiveModuleIfNeeded() {
        // Only the HOME container starts the module entry, and at most once per instance. The call
        // runs on IO in the runtime scope, not in a view-bound scope.
        if (containerPage != LivePage.HOME || liveModuleEntryStarted) return
        liveModuleEntryStarted = true
        SdkRuntime.scope.launch(Dispatchers.IO) {
            com.zb.live.sdk.enterLiveModuleIfNeeded()
        }
    }

    /** 收起二级全屏：撤销窗口过渡、关闭对话框并复位宿主状态。 */
    private fun finishSecondaryDismiss(notify: Boolean) {
        secondaryAwaitingPage = null
        secondaryEntryPainted = false
        val transition = secondaryWindowTransition
        // Disposes of the transition first: the disposed flag and a new generation are set, its
        // pending action runs once, its queued runnables are removed from the host view, and its
        // snapshot cover is detached and cleared.
        if (transition != null) {
            transition.disposed = true
            transition.generation++
            transition.pendingAction?.invoke()
            transition.pendingAction = null
            val pending = transition.pendingRunnables
            for (runnable in pending) {
                transition.host.removeCallbacks(runnable)
            }
            pending.clear()
            val cover = transition.snapshotCover
            transition.host.removeView(cover)
            cover.snapshot = null
            cover.invalidate()
        }
        secondaryWindowTransition = null
        secondaryPresented = false
        // The caller has already moved the root back, so the dialog is dismissed with only the
        // emptied host layout inside it.
        secondaryDialog?.dismiss()
        secondaryDialog = null
        originalSurfaceParent = null
        originalSurfaceIndex = -1
        originalSurfaceLayoutParams = null
        secondaryTransitionInFlight = false
        // Any continuation still waiting for the presentation is answered false.
        completeSecondaryPreparation(false)
        hostSecondaryClosePending = false
        hostSecondaryReturnPoint = null
        // Insets are requested again because the page level, and with it which insets the
        // container reports, may have changed. The visibility sync lets a hidden fragment go
        // inactive now that secondaryPresented is false.
        gestureRoot?.let { ViewCompat.requestApplyInsets(it) }
        syncHostVisibility()
        recoverSurfaceAfterWindowMove()
        // Only the snapshot path notifies the host; the direct path passes its own flag through.
        if (notify) {
            notifySecondaryLifecycle(FinishSecondaryDismiss2)
            LiveLog.info("LiveContainerFragment", "secondary full-screen dismissed")
        }
    }

    /** 非首页容器：记录宿主入口，并在 SPA 根路由拦截返回按钮以关闭宿主。 */
    private fun injectHostStandaloneGuard() {
        // Only non-HOME containers get the guard. The script stores the lower-case page name as
        // the host entry and installs a capture-phase click listener once per document, guarded by
        // a window flag. At the SPA root it turns clicks on back controls into an app_close bridge
        // message.
        val page = containerPage
        if (page == LivePage.HOME) return
        val entry = page.name.lowercase(Locale.ROOT)
        val root = containerPage.spaPath
        val js =
                "(function(){window.__LIVE_HOST_ENTRY__='${entry}';try{sessionStorage.setItem('__LIVE_HOST_ENTRY__','${entry}')}catch(e){}if(window.__LIVE_HOST_BACK_GUARD__)return;window.__LIVE_HOST_BACK_GUARD__=true;var root='${root}';function atRoot(){var h=(location.hash||'').replace(/^#/,'').split('?')[0];if(h.charAt(0)!=='/')h='/'+h;return h===root||h===root+'/';}function closeHost(){try{window.NativeBridge.postMessage(JSON.stringify({action:'app_close',params:{},callbackId:''}));}catch(e){}}document.addEventListener('click',function(e){if(!atRoot())return;var t=e.target;if(!t||!t.closest)return;if(!t.closest('[aria-label=\"\u8fd4\u56de\"],.r-back-btn,.stack-back'))return;e.preventDefault();e.stopImmediatePropagation();closeHost();},true);})();"
        webView.evaluateJavascript(js, null)
    }

    /** 刷新登录态后组装会话信息，回主线程交给 WebView。 */
    private fun injectSession() {
        // A failed token fetch is ignored, and the session is built from the current auth state.
        // The result is merged into window.__LIVE_SESSION__, so keys set before, for example by
        // injectTheme, are kept unless the session overwrites them.
        SdkRuntime.scope.launch(Dispatchers.IO) {
            runCatching { SdkRuntime.auth.fetchToken(null) }
            val session = SdkRuntime.auth.buildSessionJson()
            session.put("packageVersion", bridge.versionInfo.h5Version)
            session.put("deviceId", SdkRuntime.device.deviceId)
            // nativeVideoBlur is true on API 31 and above.
            session.put("nativeVideoBlur", Build.VERSION.SDK_INT >= 31)
            session.put("nativeFeedPager", true)
            session.put("debuggable", LiveLog.debuggable)
            // tabEmbed is true when the container does not finish its host on close.
            session.put("tabEmbed", !finishHostOnClose)
            session.put("embedMode", embedMode.h5Value)
            session.put("navigationMode", navigationMode.h5Value)
            if (containerPage != LivePage.HOME) {
                session.put("hostEntry", containerPage.name.lowercase(Locale.ROOT))
            }
            withContext(Dispatchers.Main) {
                webView.evaluateJavascript(
                    "window.__LIVE_SESSION__=Object.assign({},window.__LIVE_SESSION__||{},$session);",
                    null
                )
            }
        }
    }

    /** 将主题与嵌入配置写入页面并通知 H5。 */
    private fun injectTheme() {
        // Sets four data-live-* attributes on the root element, merges the same config into the
        // session, and sends a container_config event when the page's LiveBridge.onNativeEvent
        // exists.
        val theme = containerTheme.name.lowercase(Locale.ROOT)
        val tabEmbed = (!finishHostOnClose).toString()
        val embed = embedMode.h5Value
        val navigation = navigationMode.h5Value
        webView.evaluateJavascript(
            "(function(){document.documentElement.setAttribute('data-live-theme','${theme}');document.documentElement.setAttribute('data-live-embed','${tabEmbed}');document.documentElement.setAttribute('data-live-embed-mode','${embed}');document.documentElement.setAttribute('data-live-navigation','${navigation}');var c={tabEmbed:${tabEmbed},embedMode:'${embed}',navigationMode:'${navigation}'};window.__LIVE_SESSION__=Object.assign({},window.__LIVE_SESSION__||{},c);if(window.LiveBridge&&window.LiveBridge.onNativeEvent){window.LiveBridge.onNativeEvent({event:'container_config',data:c});}})();",
            null
        )
    }

    // Builds the native feed, its player and room coordinator, and connects their callbacks
    // to the bridge, the web view and the fragment's state.
    private fun maybeAttachNativeFeed(view: View) {
        // The layout must contain the pager; the !! below throws when it does not.
        val pager = view.findViewById<LiveFeedPager>(R.id.live_feed_pager)
        feedPager = pager

        // One player controller is shared by the feed controller and the coordinator, and the
        // coordinator is also published on the runtime.
        val playerCtrl = LivePlayerController().also { playerController = it }
        val feedCtrl = LiveFeedController(pager!!, playerCtrl).also { feedController = it }
        val coordinator = LiveRoomCoordinator(feedCtrl, playerCtrl).also {
            roomCoordinator = it
            SdkRuntime.roomCoordinator = it
        }

        feedCtrl.containerModeProvider = MaybeAttachNativeFeed1(coordinator)
        // Every settled room is reported to the page through emitFeedIndexChanged.
        feedCtrl.onRoomSettled = { room, index ->
            emitFeedIndexChanged(index, room.roomId)
        }
        // A focused room is reported to the page as live_feed_room_closed with isLive false and
        // source access_status.
        feedCtrl.onRoomFocused = { room, index ->
            bridge.emitEvent(
                "live_feed_room_closed",
                mapOf(
                    "roomId" to room.roomId,
                    "index" to index,
                    "isLive" to false,
                    "source" to "access_status",
                )
            )
        }
        feedCtrl.onNativeRoomSettled = MaybeAttachNativeFeed4(coordinator)
        // Leaving the room prepares the secondary presentation for page "room" with an empty
        // continuation.
        coordinator.onExit = {
            prepareSecondaryPresentation("room") {}
        }
        // Each snapshot is mirrored to the page first, then the layers, the capture state and the
        // host's mode callback follow the new mode, in that order.
        coordinator.onSnapshotChanged = { snap ->
            bridge.emitEvent(
                "live_mode_changed",
                mapOf(
                    "mode" to snap.mode.name,
                    "overlay" to snap.overlay.name,
                    "roomId" to snap.roomId,
                    "playing" to snap.playing,
                    "capabilities" to snap.capabilities.toMap(),
                    "session" to snap.session?.toMap(),
                    "rtcUpgradedInPlace" to snap.rtcUpgradedInPlace,
                    "errorMessage" to snap.errorMessage,
                    "switchGeneration" to snap.switchGeneration,
                    "feedNavContext" to snap.feedNavContext,
                )
            )
            // 模式切换时按 mode 重排 WebView/播放器的层级
            applyNativePagerLayerOrder(snap.mode)
            // 截屏状态随是否在房间内更新
            updateScreenCaptureState(roomVisible = snap.mode == LiveContainerMode.ROOM)
            SdkRuntime.containerCallback?.onModeChanged(snap.mode.name)
        }
        // A pending entry is cancelled with the error message, and the page also receives
        // live_enter_failed.
        coordinator.onError = { message ->
            val entry = roomEntryPresentation.pendingEntry
            if (entry != null) {
                cancelPendingRoomEntry(entry.id, message)
            }
            bridge.emitEvent("live_enter_failed", mapOf("message" to message))
        }
        // A first entry with a pending presentation is cancelled. A switch, or an entry with
        // nothing pending, is traced and then reported twice: as a live_room_error event and
        // through window.__onLiveRoomError__ with the stream payload.
        coordinator.onEnterRequested = { room, message, errorCode, isSwitch ->
            val entry = roomEntryPresentation.pendingEntry
            if (!isSwitch && entry != null) {
                cancelPendingRoomEntry(entry.id, message)
            } else {
                val trace = "host=${room.hostId} msg=$message switch=$isSwitch"
                val roomId = room.roomId
                FeedAcceptTrace.record(errorCode, "bridge_inject", roomId, trace)
                val stream = buildStreamPayload(room)
                bridge.emitEvent(
                    "live_room_error",
                    mapOf(
                        "roomId" to roomId,
                        "message" to message,
                        "code" to errorCode,
                        "isSwitch" to isSwitch,
                        "overlay" to "ERROR",
                    )
                )
                val payload = JSONObject().put("roomId", roomId).put("message", message).put("code", errorCode)
                    .put("isSwitch", isSwitch).put("stream", stream)
                val script = "(function(){if(window.__onLiveRoomError__){window.__onLiveRoomError__(" +
                    JsonJsSafe.toJsLiteral(payload) + ");}})();"
                webView.evaluateJavascript(script, null)
            }
        }

        // On index.html, or on any page that is neither, the room page is opened. On room.html the
        // payload is injected again in place.
        coordinator.onFeedEnter = onFeedEnter@{ room, enterSession ->
            // Without an enter session there is no room payload to open the page with.
            val session = enterSession ?: return@onFeedEnter
            ensureRoomVideoLayer()
            feedCtrl.resyncVideoAfterEnter(room)
            val url = webView.url.orEmpty()
            if (url.contains("index.html")) {
                openRoomPage(room, session)
            } else if (url.contains("room.html")) {
                reinjectRoomPayload(room, session)
            } else {
                openRoomPage(room, session)
            }
        }
        // A room entry from the coordinator keeps the current document and only injects the new
        // payload again.
        coordinator.onRoomEnter = { room, session ->
            ensureRoomVideoLayer()
            reinjectRoomPayload(room, session)
        }
        // A reset shows the transition cover with nothing to run behind it.
        coordinator.onReset = {
            coverBeforeRoomExit { }
        }
        // The feed covers stay up for as long as the coordinator reports loading.
        coordinator.onLoadingChanged = { loading ->
            if (loading) {
                feedCtrl.setKeepCoversVisible(true)
            } else {
                feedCtrl.setKeepCoversVisible(false)
            }
        }

        // Each change of the keep-covers state is mirrored into feedCoversVisible, and the video
        // order is applied again.
        feedCtrl.onKeepCoversVisibleChanged = { covers ->
            feedCoversVisible = covers
            updateVideoSurfaceOrder()
        }
        feedCtrl.onScrollProgress = { idx, offset, px, state ->
            emitFeedPagerOffset(idx, offset, px, state)
        }
        // The gesture root reports vertical pager drags, which are sent to the page as
        // live_feed_pager_drag.
        gestureRoot?.onVerticalPagerDrag = { keep -> emitFeedPagerDrag(keep) }
        // Appended rooms are handled first, then the video order is applied again, since new pages
        // can change which surface should be on top.
        feedCtrl.onRoomsAppended = { rooms, totalSize, hasMore, page ->
            MaybeAttachNativeFeed16(feedCtrl, this)(rooms, totalSize, hasMore, page)
            updateVideoSurfaceOrder()
        }
        feedCtrl.onRoomsReplaced = MaybeAttachNativeFeed17(feedCtrl, this)
        // A failed list sync is sent as live_feed_load_failed with reason "network" and stored for
        // replay when the next page finishes loading.
        feedCtrl.onRoomListSyncChanged = { initial ->
            val event = "live_feed_load_failed" to mapOf(
                "initial" to initial,
                "reason" to "network",
            )

            latestRecommendLoadEvent = event
            bridge.emitEvent(event.first, event.second)
        }
        feedCtrl.onRecommendRefreshChanged = { refreshing ->
            bridge.emitEvent(
                "live_feed_refreshing",
                mapOf("refreshing" to refreshing)
            )
        }
        // When a room is closed, the coordinator enters whatever room the feed is on now.
        feedCtrl.onRoomClosed = { _ ->
            roomCoordinator?.enterCurrentFeedRoom()
        }
        // attach is called only after every callback above has been assigned.
        feedCtrl.attach()
        // live_setFeedVisible: the page shows or hides the native feed surface.
        SdkRuntime.onAccountChanged = { visible ->
            this.view?.post { setNativeFeedSurfaceVisible(visible) }
        }
        // This runtime hook carries the page's open-panel state and applies the block at once,
        // without posting, tracing it as live_setPanelOpen.
        SdkRuntime.onRoomChanged = { inRoom ->
            h5PanelBlocksPager = inRoom
            applyPagerGestureBlock("live_setPanelOpen")
        }
        // live_setHorizontalGestureLock: while locked the SDK keeps horizontal swipes from the host.
        SdkRuntime.onRecoveryChanged = { locked ->
            this.view?.post(GestureOwnershipTask(this, locked))
        }
        // live_requestHostTabSwitch: "previous" / "next" goes to the host's tabs.
        SdkRuntime.onErrorReported = { direction ->
            this.view?.post(LiveActionTask(this, direction, 0))
        }
        // live_feed_refresh: the page asks for the recommend feed again.
        SdkRuntime.onLogoutRequested = {
            this.view?.post(LiveActionTask(this, feedCtrl, 1))
        }
        // The feed surface and the video start hidden until the page asks for the feed, and layers
        // start in FEED order.
        updateNativeFeedSurface(false)
        applyVideoSurfaceOrder(false)
        // 初始模式 = FEED
        applyNativePagerLayerOrder(LiveContainerMode.FEED)
    }

    /**
     * API 33 and above uses READ_MEDIA_IMAGES; older releases use READ_EXTERNAL_STORAGE.
     */
    private fun mediaPermission(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 分媒体权限
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

    /**
     * Does nothing when the view is already in the group. Otherwise it detaches the view from the
     * dialog layout and adds it again at the recorded index, with MATCH_PARENT params when none
     * were recorded. Example: index 3 into a parent that now has 2 children inserts at 2.
     */
    private fun moveSurfaceToOriginalParent(view: View, group: ViewGroup) {
        if (view.parent === group) return
        (view.parent as? ViewGroup)?.removeView(view)
        // Restore the surface at its original position, clamped to the current child count.
        val index = originalSurfaceIndex.coerceIn(0, group.childCount)
        group.addView(
            view,
            index,
            originalSurfaceLayoutParams
                ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * The gesture flags are updated for every container. Only an embedded container with a host
     * callback is told the level, and a full-screen SDK secondary is reported as PRIMARY.
     * AbstractMethodError covers a host callback compiled against an interface without this
     * method.
     */
    internal fun notifyHostPageLevel() {
        val level = currentPageLevel()
        val isSecondary = level == LivePageLevel.SECONDARY
        gestureRoot?.apply {
            sdkControlsHostTabGestures = usesHostTabSwipeCallback()
            // On a secondary page the SDK gives up ownership of horizontal gestures.
            if (isSecondary) sdkOwnsHorizontalGesture = false
        }
        if (finishHostOnClose) return
        val callback = SdkRuntime.containerCallback ?: return
        val effectiveLevel = if (usesSdkFullScreenSecondary()) LivePageLevel.PRIMARY else level
        if (effectiveLevel == lastHostPageLevel) return
        lastHostPageLevel = effectiveLevel
        try {
            callback.onPageLevelChanged(effectiveLevel)
        } catch (_: AbstractMethodError) {
            LiveLog.i(TAG, "Host callback does not implement onPageLevelChanged", null)
        }
    }

    /**
     * Failures in the host callback are logged, not thrown, so the calling transition steps carry
     * on.
     */
    internal fun notifySecondaryLifecycle(action: (LiveContainerCallback) -> Unit) {
        val callback = SdkRuntime.containerCallback ?: return
        runCatching { action(callback) }.onFailure {
            LiveLog.i(TAG, "Host secondary lifecycle callback unavailable", null)
        }
    }

    /**
     * Ignored unless the page and room state match what updateScreenCaptureState last recorded,
     * and, while a page is awaited, unless it is that page.
     */
    internal fun onSecondaryPageRendered(page: String, isRoom: Boolean) {
        if (page != screenCapturePage || isRoom != screenCaptureRoomVisible) return
        val awaitingPage = secondaryAwaitingPage
        if (awaitingPage != null && page != awaitingPage) return
        if (awaitingPage != null && secondaryTransitionInFlight) {
            // The transition is still running: only record that the entry page has painted.
            secondaryEntryPainted = true
            return
        }
        secondaryAwaitingPage = null
        // For a host-opened route, reaching the recorded return page ends the secondary.
        if (hostSecondaryClosePending && page == hostSecondaryReturnPoint?.page) {
            dismissSecondaryPresentation()
            return
        }
        // A room page painted with no entry pending reveals the dialog content.
        if (isRoom && screenCaptureRoomVisible && roomEntryPresentation.pendingEntry == null) {
            secondaryWindowTransition?.reveal(webView)
        }
        if (roomEntryPresentation.pendingEntry != null) return
        // From here on there is no pending entry: a primary level dismisses, a missing dialog is
        // presented and revealed once ready, and otherwise the existing window is revealed.
        if (currentPageLevel() == LivePageLevel.PRIMARY) {
            // 浏览栈已回到 primary，关闭 native 二级呈现。
            dismissSecondaryPresentation()
        } else if (usesSdkFullScreenSecondary() && !secondaryPresented) {
            prepareSecondaryPresentation(page) { ready ->
                if (ready) secondaryWindowTransition?.reveal(webView)
            }
        } else {
            // A non-room page that replaced content during an animated transition waits for the
            // next frame before it reveals.
            if (!isRoom) {
                val transition = secondaryWindowTransition
                if (transition != null && !transition.dismissed && !transition.presented && transition.animateContent &&
                    transition.contentChanged
                ) {
                    // A non-room secondary page replaced the content: reveal after the content change.
                    transition.awaitFrame(
                        transition.transitionToken,
                        { cb -> RevealAfterChangeReadyCallback(transition, webView)(cb) },
                        { RevealAfterChangeCleanupAction(transition)() }
                    )
                }
            }
            // Reveals only when the transition already has a window; without one, nothing is
            // revealed yet.
            secondaryWindowTransition?.takeIf { it.hasWindow }?.reveal(webView)
        }
    }

    /** 翻到商品流（index.html）。 */
    internal fun openFeedPage() {
        // Puts the layers in feed order and sends the current index again so the page is in sync.
        // Then it asks the SPA to show the feed on index.html, or loads index.html.
        applyNativePagerLayerOrder(LiveContainerMode.FEED)
        feedController?.let { feed ->
            feed.currentRoom()?.let { room ->
                emitFeedIndexChanged((feedController?.currentIndex ?: 0).coerceAtLeast(0), room.roomId)
            }
        }
        val url = webView.url ?: ""
        if (url.contains("index.html")) {
            // 已在 index.html，交给 LiveSpa.showFeed 切换
            webView.evaluateJavascript(
                "(function(){if(window.LiveSpa&&LiveSpa.showFeed){LiveSpa.showFeed();}})();",
                null
            )
        } else {
            val base = h5BaseUrl.ifBlank { webView.url?.substringBeforeLast('/')?.let { "$it/" } ?: return }
            webView.loadUrl(base + "index.html")
        }
    }

    /** 翻到直播间（room.html）。 */
    private fun openRoomPage(room: LiveFeedRoom, session: LiveEnterSession) {
        // With SDK full-screen secondaries the dialog is prepared first, and this method runs
        // again once it is presented, provided the fragment is still added with its views ready.
        if (usesSdkFullScreenSecondary() && !secondaryPresented) {
            prepareSecondaryPresentation("room") { presented ->
                if (presented && isAdded && viewsReady) openRoomPage(room, session)
            }
            return
        }
        // The payload is spliced into the script as a literal after JsonJsSafe.safeCopy.
        val enterPayload = JsonJsSafe.safeCopy(buildEnterPayload(room, session))
        val base = h5BaseUrl.ifBlank { webView.url?.substringBeforeLast('/')?.let { "$it/" } ?: return }
        // enter 数据写入 sessionStorage / LiveNav；SPA 可用时直接 showRoom，否则跳转 room.html。
        val roomUrl = base + "room.html"
        // The script hides the room cover, marks the room pages as streaming, saves the payload to
        // sessionStorage and LiveNav, then shows the room through the SPA or navigates to
        // room.html.
        val js = "(function(){var p=" + enterPayload + ";" +
            "var c=document.getElementById('room-cover');if(c){c.classList.remove('show','frosted');}" +
            "document.querySelectorAll('#room-pager .room-page').forEach(function(el){el.classList.add('streaming');});" +
            "try{sessionStorage.setItem('__LIVE_ENTER__',JSON.stringify(p));}catch(e){}" +
            "if(window.LiveNav&&LiveNav.saveEnter){LiveNav.saveEnter(p);}" +
            "if(window.LiveSpa&&LiveSpa.available&&LiveSpa.available()){LiveSpa.showRoom(p);return;}" +
            "location.href='" + roomUrl + "';})();"
        // The layers switch to room order before the script runs.
        webView.setPassThroughTouches(false)
        applyNativePagerLayerOrder(LiveContainerMode.ROOM)
        webView.evaluateJavascript(js, null)
    }

    /** The activity a task hands over is this fragment's host: the close runs as [performClose]. */
    internal fun performClose(activity: FragmentActivity) = performClose()

    /**
     * Runs on the UI thread and checks isAdded again there. A host-opened SDK secondary navigates
     * back to its return point, a container that owns the Activity finishes it, and an embedded
     * one leaves room mode and asks the host to close.
     */
    internal fun performClose() {
        val hostActivity = activity ?: return
        hostActivity.runOnUiThread {
            if (!isAdded) return@runOnUiThread
            if (hostSecondaryClosePending) return@runOnUiThread
            if (hostOpenedSecondaryRoot && usesSdkFullScreenSecondary()) {
                // 回到宿主打开二级页前记录的浏览位置。
                hostSecondaryClosePending = true
                clearHostSecondaryEntry()
                val returnPoint = hostSecondaryReturnPoint
                val history = webView.copyBackForwardList()
                // Example: a return point at index 2 whose URL is unchanged, with the current
                // index at 5, gives delta -3, and the WebView goes back three entries. Index 2
                // gives 0 and dismisses at once. A changed URL or a lower current index gives null
                // and replaces the location with the recorded URL, or '#/' without one.
                val entryUrl = returnPoint?.let { point ->
                    point.historyIndex.takeIf { it in 0 until history.size }
                        ?.let(history::getItemAtIndex)
                        ?.url
                }
                val delta = returnPoint?.let { point ->
                    val index = history.currentIndex
                    val original = point.historyIndex
                    original.takeIf { it >= 0 && index >= it && entryUrl == point.url }?.minus(index)
                }
                when {
                    delta == 0 -> dismissSecondaryPresentation()
                    delta != null -> webView.goBackOrForward(delta)
                    else -> {
                        val target = returnPoint?.url ?: "#/"
                        webView.evaluateJavascript(
                            "location.replace(${JSONObject.quote(target)});",
                            null,
                        )
                    }
                }
                return@runOnUiThread
            }
            if (finishHostOnClose) {
                hostActivity.finish()
                return@runOnUiThread
            }
            if (isInRoomMode()) {
                // 仍在房间模式时先退出房间。
                roomCoordinator?.exitToFeed(true, false, false)
            }
            SdkRuntime.containerCallback?.onRequestClose()
        }
    }

    /**
     * Clears the callback before answering, so it is answered at most once. No URI answers (null,
     * null); a URI is copied on IO through CopyImageToCacheJob.
     */
    private fun onImagePicked(uri: Uri?) {
        val cb = pendingPickCallback
        pendingPickCallback = null
        if (cb == null) return
        if (uri == null) { cb(null, null); return }
        SdkRuntime.mainScope.launch(Dispatchers.IO) {
            CopyImageToCacheJob(this@LiveContainerFragment, uri, cb)()
        }
    }

    /**
     * Makes the window ready for a page and calls onPrepared with true when the content may
     * proceed, false otherwise. Outside full-screen mode the answer is true at once. A primary
     * target gets true, after a cover when a dialog shows. A busy transition queues or refuses. An
     * existing dialog gets true. Otherwise a dialog is built and the callback waits.
     */
    fun prepareSecondaryPresentation(
        page: String,
        onPrepared: (Boolean) -> Unit = {}

    ) {
        // Every request cancels a pending delayed dismissal.
        secondaryDismissToken++
        if (!usesSdkFullScreenSecondary()) {
            onPrepared(true)
            return
        }
        val target = LivePageLevelResolver.resolvePageLevel(
            containerPage,
            page,
            page.contains("room", ignoreCase = true) || isInRoomMode(),
            roomEntryPresentation.pendingEntry != null
        )
        if (target == LivePageLevel.PRIMARY) {
            secondaryAwaitingPage = null
            val transition = secondaryWindowTransition
            if (!secondaryPresented || transition == null || !transition.hasWindow || transition.presented) {
                onPrepared(true)
                return
            }
            transition.coverBeforeContentChange(immediate = false) {
                onPrepared(true)
            }
            return
        }
        // While busy, a request joins the queue only when others already wait and the transition
        // is neither changing nor presented; otherwise it is answered false at once.
        if (secondaryTransitionInFlight || secondaryWindowTransition?.changing == true) {
            if (secondaryPrepareCallbacks.isNotEmpty() &&
                secondaryWindowTransition?.changing != true &&
                secondaryWindowTransition?.presented != true
            ) {
                secondaryAwaitingPage = page
                secondaryEntryPainted = false
                secondaryPrepareCallbacks.add(onPrepared)
                return
            }
            onPrepared(false)
            return
        }
        // An existing dialog only switches the awaited page, and only when a page was already
        // being awaited.
        if (secondaryPresented) {
            if (secondaryAwaitingPage != null) {
                secondaryAwaitingPage = page
                secondaryEntryPainted = false
            }
            onPrepared(true)
            return
        }
        val root = gestureRoot
        val parent = root?.parent as? ViewGroup
        // The root must still have a parent to be moved; otherwise the answer is false.
        if (root == null || parent == null || !isAdded) {
            onPrepared(false)
            return
        }
        secondaryTransitionInFlight = true
        secondaryPrepareCallbacks.add(onPrepared)
        secondaryEntryPainted = false
        notifySecondaryLifecycle(WillEnterSecondaryNotifier)
        try {
            // Back presses inside the dialog go through the same dispatchBack as the host.
            val dialog = LiveSecondaryDialog(requireContext()) {
                dispatchBack()
            }
            val hostLayout = FrameLayout(requireContext()).apply {
                setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (containerTheme == LiveTheme.LIGHT) R.color.live_surface_background_light
                        else R.color.live_surface_background
                    )
                )
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            dialog.setContentView(hostLayout)
            // Non-room pages give the transition the activity window; room pages give it none.
            val shell = if (page.contains("room", ignoreCase = true)) null else requireActivity().window
            val transition = RoomDialogTransition(hostLayout, shell)
            secondaryWindowTransition = transition
            // Only non-room pages are awaited for a paint signal.
            secondaryAwaitingPage = page.takeIf { !it.contains("room", ignoreCase = true) }

            // Runs once the transition is prepared. If the fragment went away or the root moved in
            // the meantime, it restores instead. It makes the dialog window edge-to-edge and
            // transparent with no dim or animation, records where the root sat, and hands the move
            // to the transition.
            fun present() {
                if (!isAdded || !this.viewsReady || root.parent !== parent) {
                    restoreSurfaceToFragment(false)
                    return
                }
                try {
                    secondaryDialog = dialog
                    dialog.window?.apply {
                        WindowCompat.setDecorFitsSystemWindows(this, false)
                        clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        setWindowAnimations(0)
                        // With SOFT_INPUT_ADJUST_NOTHING the window does not resize for the
                        // keyboard, which applyWindowInsets reports to the page.
                        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        statusBarColor = Color.TRANSPARENT
                        navigationBarColor = Color.TRANSPARENT
                        WindowCompat.getInsetsController(this, decorView).apply {
                            val light = containerTheme == LiveTheme.LIGHT
                            isAppearanceLightStatusBars = light
                            isAppearanceLightNavigationBars = light
                            systemBarsBehavior =
                                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        }
                    }
                    dialog.show()
                    originalSurfaceParent = parent
                    originalSurfaceIndex = parent.indexOfChild(root)
                    originalSurfaceLayoutParams = root.layoutParams
                    secondaryPresented = true
                    val moveSurface = SecondarySurfaceMove(parent, root, hostLayout, this@LiveContainerFragment, page)
                    transition.present(moveSurface)
                } catch (t: Throwable) {
                    LiveLog.logThrowable(
                        "LiveContainerFragment",
                        "secondary full-screen presentation failed",
                        t
                    )
                    restoreSurfaceToFragment(false)
                }
            }

            // present() runs only from the transition's prepare step.
            transition.prepare { present() }
        } catch (t: Throwable) {
            LiveLog.logThrowable("LiveContainerFragment", "secondary full-screen presentation failed", t)
            restoreSurfaceToFragment(false)
            secondaryTransitionInFlight = false
            completeSecondaryPreparation(false)
        }
    }

    private fun resolveAndLoadEntry() {
        // The IO task gets the application context rather than the fragment's, together with the
        // generation current at launch.
        val ctx = requireContext().applicationContext
        val gen = ++entryLoadGeneration
        SdkRuntime.mainScope.launch(Dispatchers.IO) {
            ResolveAndLoadEntryTask(ctx, this@LiveContainerFragment, gen)()
        }
    }

    private fun setupKeyboardInsets() {
        val root = requireView().findViewById<View>(R.id.live_root)
        // This replaces the root's own inset handling: the bars and the keyboard go to the page and
        // the pager, and the insets are returned unchanged.
        val callback = OnApplyWindowInsetsListener { v, insets ->
            applyWindowInsets(v, insets)
        }
        // Replaces the root's own inset handling. Bars and keyboard are reported to the page and
        // the pager, and the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(root, callback)
        // Requests a first pass so the page receives insets without waiting for a system change.
        ViewCompat.requestApplyInsets(root)
    }

    /**
     * With no secondary state it only clears the in-flight flag. Without a snapshot request,
     * transition, root or parent, it moves the root back at once and finishes. Otherwise the
     * transition restores with the decor view and the WebView, then calls
     * finishSecondaryDismiss(true).
     */
    private fun restoreSurfaceToFragment(generateRoomSnapshot: Boolean) {
        // Also cancels any pending delayed dismissal.
        secondaryDismissToken++
        val hasSecondaryState =
            secondaryPresented ||
                secondaryDialog != null ||
                originalSurfaceParent != null ||
                secondaryWindowTransition != null
        if (!hasSecondaryState) {
            secondaryTransitionInFlight = false
            return
        }
        val root = gestureRoot
        val parent = originalSurfaceParent

        val transition = secondaryWindowTransition
        if (!generateRoomSnapshot || transition == null || root == null || parent == null) {
            if (root != null && parent != null) {
                moveSurfaceToOriginalParent(root, parent)
            }
            finishSecondaryDismiss(generateRoomSnapshot)
            return
        }

        val restoreWebView = {
            moveSurfaceToOriginalParent(root, parent)
            ViewCompat.requestApplyInsets(root)
            recoverSurfaceAfterWindowMove()
        }
        val finishDismiss = {
            finishSecondaryDismiss(true)
        }
        val decorView = activity?.window?.decorView
        transition.restore(restoreWebView, decorView, webView, finishDismiss)
    }

    /**
     * After the root changes window, layout and drawing are requested at once. On the next frame,
     * if the fragment is still alive, room mode re-syncs the video for the current room and the
     * RTC engine is told that the surface has been recovered.
     */
    internal fun recoverSurfaceAfterWindowMove() {
        val root = gestureRoot ?: return
        root.requestLayout()
        root.invalidate()
        feedPager?.requestLayout()
        feedPager?.invalidate()
        root.post f@{
            if (!isAdded || !viewsReady) return@f
            if (isInRoomMode()) {
                syncRoomVideoLayerForCurrentStream()
                val r = feedController?.currentRoom()
                if (r != null) feedController?.resyncVideoAfterEnter(r)
            }
            SdkRuntime.rtc.onSurfaceRecovered()
        }
    }

    /**
     * Uses the same enter payload as openRoomPage but without navigating. The SPA shows the room,
     * or the page's __onSeamlessRoomSwitch__ hook takes it; when neither exists only the stored
     * payload changes.
     */
    private fun reinjectRoomPayload(room: LiveFeedRoom, session: LiveEnterSession) {
        val currentIdx = feedController?.currentIndex?.coerceAtLeast(0) ?: -1
        FeedAcceptTrace.logRoomSwitch(
            stage = "native_reinject",
            slot = currentIdx,
            targetRoom = room.roomId,
            enterSessionRoom = session.roomId,
            rtcActiveChannel = SdkRuntime.rtc.primaryRoomId ?: "",
            generation = 0,
            feedRooms = feedController?.let { controller ->
                val roomIds = controller.collectRoomIds()
                FeedAcceptTrace.formatMarkedList(
                    feedController?.currentIndex?.coerceAtLeast(0) ?: -1,
                    roomIds
                )
            } ?: "",
            detail = "host=${room.hostName}"
        )
        val enterPayload =
            buildEnterPayload(room, session)
        val payloadScript = buildString {
            append("(function(){")
            append("var p=")
            append(JsonJsSafe.safeCopy(enterPayload))
            append(";")
            append("try{sessionStorage.setItem('__LIVE_ENTER__',JSON.stringify(p));}catch(e){}")
            append("if(window.LiveNav&&LiveNav.saveEnter){LiveNav.saveEnter(p);}")
            append("if(window.LiveSpa&&LiveSpa.available&&LiveSpa.available()){")
            append("LiveSpa.showRoom(p);")
            append("return;")
            append("}")
            append("if(window.__onSeamlessRoomSwitch__){")
            append("window.__onSeamlessRoomSwitch__(p);")
            append("}")
            append("})();")
        }
        webView.evaluateJavascript(payloadScript, null)
    }

    /**
     * False without a current room or without a player controller; otherwise it is the player's
     * playing state for that room.
     */
    private fun roomCenterStreamReady(): Boolean {
        val room = feedController?.currentRoom() ?: return false
        val roomPlaying =
            playerController != null && LivePlayerController.isRoomPlaying(room.roomId)
        return roomPlaying
    }

    /**
     * Example: 'x/index.html#/room?id=1' gives 'room', 'x/index.html#/' and 'x/index.html' give
     * 'home', and a null or blank URL gives null, which leaves the capture state unchanged.
     */
    private fun screenCapturePageFromUrl(url: String?): String? {
        val trimmed = url?.trim().orEmpty()
        if (trimmed.isEmpty()) return null
        // Only the hash route names the page; a URL without one is the home page.
        val path = trimmed.substringAfter('#', "")
        if (path.isEmpty()) return "home"
        val name = path.substringBefore('?', path).substringAfterLast('/')
        if (name.isEmpty()) return "home"
        return name
    }

    /**
     * Uses the same feed-or-room rule as pager visibility and logs the panel block state with it.
     */
    private fun syncPagerVerticalIntercept(mode: LiveContainerMode) {
        val active = feedSurfaceVisible || mode == LiveContainerMode.ROOM
        gestureRoot?.setInterceptVerticalForPager(active)
        FeedAcceptTrace.logTouchGesture(
            "intercept_sync",
            "active=$active feedVisible=$feedSurfaceVisible mode=$mode panelBlock=${gestureRoot?.panelBlocksPager}"
        )
    }

    /**
     * Only acts in room mode, where it sets the RTC container's translationY to 0 whatever offset
     * arrives.
     */
    private fun syncRoomRtcDragOffset(useDragOffset: Float, source: String) {
        if (roomCoordinator?.mode != LiveContainerMode.ROOM) return
        val offset = 0f

        rtcContainer.translationY = offset
    }

    /**
     * Covers stay up until the current room is playing, and the pager is forced visible. The
     * negated readiness becomes the argument of applyVideoSurfaceOrder.
     */
    private fun syncRoomVideoLayerForCurrentStream() {
        val streamReady = roomCenterStreamReady()
        feedController?.applyKeepCoversVisible(!streamReady)
        feedPager?.visibility = View.VISIBLE
        applyVideoSurfaceOrder(!streamReady)
    }

    // 将系统栏与键盘 inset（CSS px）同步给网页
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Reads the root window insets when available, falling back to the dispatched ones; system
        // bars and the display cutout are combined.
        val rootInsets = ViewCompat.getRootWindowInsets(v) ?: insets
        val bars = rootInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        // The density is clamped to at least 0.01 so the pixel-to-CSS divisions below never divide
        // by zero.
        val density = resources.displayMetrics.density.coerceAtLeast(0.01f)
        val level = currentPageLevel()
        // Example: embedded, TOP_TABS, on a primary page reports top 0 and the real bottom, while
        // BOTTOM_TABS reports the real top. A standalone container, or a secondary page, always
        // reports both.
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
        // Example: bars.top of 96 px at density 3.0 gives 32 CSS px, and truncation drops any
        // fraction.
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
        // The keyboard counts as visible when the root reports it or the dispatched bottom is
        // non-zero.
        val imeVisible = rootInsets.isVisible(WindowInsetsCompat.Type.ime()) || imeBottom > 0
        if (imeBlocksPager != imeVisible) {
            imeBlocksPager = imeVisible
            applyPagerGestureBlock("system_keyboard")
        }
        // Example: 840 px at density 2.625 gives 320; a hidden keyboard gives 0 with visible
        // false.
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
        // Removes the interface before adding it, so a second setup does not leave two
        // registrations.
        webView.removeJavascriptInterface("NativeBridge")
        webView.addJavascriptInterface(bridge, "NativeBridge")
        webView.setBackgroundColor(Color.TRANSPARENT)
        val root = requireNotNull(gestureRoot)
        val isDark = containerTheme == LiveTheme.DARK
        // The guard's probe treats a load as rendered when #app exists and has children. Retry
        // reloads the entry, back closes the container, and failure blocks the pager and reveals
        // any secondary window.
        pageLoadGuard = LivePageLoadGuard(
            containerView = root,
            darkMode = isDark,
            versionInfoProvider = { bridge.getVersionInfo() },
            probeRunner = { callback ->
                webView.evaluateJavascript(
                    "!!(document.getElementById('app') && document.getElementById('app').children.length)"
                ) { value ->
                    callback("true".equals(value, ignoreCase = true))
                }
            },
            retryAction = { resolveAndLoadEntry() },
            onBack = { performClose() },
            visibilityListener = { failed ->
                pageLoadFailed = failed
                applyPagerGestureBlock("page_load_error")
                if (failed) {
                    secondaryWindowTransition?.reveal(webView)
                }
            }
        )
        // File and content URLs may load, and file pages may read other file URLs, but file pages
        // get no universal cross-origin access.
        webView.settings.apply {
            allowFileAccess = true
            allowContentAccess = true
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = false
            cacheMode = WebSettings.LOAD_DEFAULT
        }
        webView.webViewClient = object : WebViewClient() {
            // Also called for in-document history changes, so hash-route changes reach the capture
            // state here as well.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                screenCapturePageFromUrl(url)?.let { updateScreenCaptureState(it) }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Acts only when the finished URL is the guarded one and no retry or probe is
                // pending. A non-index page counts as loaded, so pending guard work is cancelled;
                // index.html is probed for a rendered #app first.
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

                // Every finished document gets theme and config, the host back guard, insets,
                // session, the last feed-load failure and the IM state, in that order.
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
                // A room.html document in room mode reveals the secondary window, whatever hash or
                // query follows.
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
                    // Each real page start bumps the token, cancels pending guard work, hides the
                    // failure layout and arms a 15-second timeout that carries this token, so
                    // older timeout tasks hold a stale one.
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
                // Only main-frame errors for the URL being guarded show the failure layout;
                // subresource errors are ignored.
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
                // HTTP errors follow the same main-frame and guarded-URL rule as network errors.
                pageLoadGuard?.takeIf {
                    LivePageLoadGuard.stripUrlQuery(req.url.toString()) == it.lastUrl
                }?.showFailure()
            }
        }
    }

    /**
     * Active means resumed, not being removed, and either shown or presenting a secondary dialog.
     * Capture protection and IM intents follow every call; the WebView, the RTC background state
     * and app_lifecycle follow only a change.
     */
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
            // Going inactive releases any parent intercept the gesture root holds. The background
            // event is sent before the WebView pauses, and the foreground event after it resumes.
            gestureRoot?.releaseParentIntercept()
            SdkRuntime.getRtc().setBackgrounded(true)
            bridge.emitEvent("app_lifecycle", mapOf("state" to "background"))
            webView.onPause()
        }
    }

    /**
     * When the rule for the current page and room state is true, FLAG_SECURE is set on the dialog
     * and, unless the activity handles it, on the host window; when false, it is removed from
     * both.
     */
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
        // LiveContainerActivity manages its own window flag, so this fragment gives up any
        // ownership it held.
        if (activity is LiveContainerActivity) {
            // The container activity owns its window; delegate to it.
            activity.setScreenCaptureProtected(allowed)
            ownsSecureWindowFlag = false
            return
        }
        val window = activity.window
        // Example: if the host already had FLAG_SECURE, this fragment never takes ownership, so
        // leaving the page or pausing keeps the host's flag.
        if (!allowed) {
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
        if (ownsSecureWindowFlag) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            ownsSecureWindowFlag = false
        }
    }

    /**
     * Example: a top inset of 72 px at density 3.0 gives 72 + 147 = 219 px passed to the WebView.
     */
    private fun updateHeaderTouchInset(topInset: Int) {
        val density = resources.displayMetrics.density
        val nextInsetPx = topInset + (49f * density).toInt()
        if (nextInsetPx == homeHeaderInsetPx) return
        homeHeaderInsetPx = nextInsetPx
        webView.passThroughTopInsetPx = nextInsetPx
    }

    /**
     * Room mode keeps the surface shown and the video unhidden. A visible feed resumes the feed
     * tab and reorders layers. A hidden feed hides the RTC surface. The vertical intercept follows
     * the same rule.
     */
    internal fun updateNativeFeedSurface(visible: Boolean) {
        feedSurfaceVisible = visible
        val roomMode = isInRoomMode()
        val showFeedSurface = visible || roomMode
        feedPager?.let { surface ->
            surface.visibility = if (showFeedSurface) View.VISIBLE else View.GONE
            if (showFeedSurface) {
                surface.requestLayout()
                surface.invalidate()
            }
        }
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
        // Both values are stored first, since currentPageLevel and the capture rule read them.
        screenCapturePage = page
        screenCaptureRoomVisible = roomVisible
        val secondaryKind = currentPageLevel() == LivePageLevel.SECONDARY
        // A secondary level cancels any pending delayed dismissal and, in full-screen mode, opens
        // the dialog when none is presented.
        if (secondaryKind) {
            // Returning to a secondary page cancels any pending delayed dismissal.
            secondaryDismissToken += 1
            if (usesSdkFullScreenSecondary() && !secondaryPresented) {
                prepareSecondaryPresentation(page)
            }
        } else {
            // A primary level drops the host entry marker and arms the 300 ms dismissal fallback.
            clearHostSecondaryEntry()
            dismissSecondaryAfterPrimaryPaint(page)
        }
        notifyHostPageLevel()
        gestureRoot?.let { ViewCompat.requestApplyInsets(it) }
        syncScreenCaptureProtection(hostResumed = isResumed && !isHidden && !isRemoving)
    }

    private fun updateVideoSurfaceOrder() {
        applyVideoSurfaceOrder(feedCoversVisible)
    }

    /**
     * True only for an embedded HOME container using TOP_TABS.
     */
    internal fun usesHostTabSwipeCallback(): Boolean {
        return !finishHostOnClose &&
            embedMode == LiveEmbedMode.TOP_TABS &&
            containerPage == LivePage.HOME
    }

    /**
     * True when the configured presentation resolves to FULL_SCREEN for this embed state, where
     * embedded means the container does not finish its host.
     */
    private fun usesSdkFullScreenSecondary(): Boolean {
        val fullScreenOwner = secondaryPresentation.resolve(!finishHostOnClose) ==
            LiveSecondaryPresentation.FULL_SCREEN
        return fullScreenOwner
    }

    /**
     * Each RTC callback traces timing, updates the feed and room video state and gift stream
     * availability where relevant, and sends an rtc_* event to the page.
     */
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
                if (FeedAcceptTrace.firstFrameTime <= 0L) FeedAcceptTrace.firstFrameTime = nowMs
                val settle = FeedAcceptTrace.elapsedSinceStart()
                // Example: a settle time of 420 ms grades WARN(<500ms), and a negative value means
                // no settle start was recorded.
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
        if (!viewsReady || !isAdded) return false
        if (hostSecondaryClosePending) return true
        val windowTransition = secondaryWindowTransition
        if (windowTransition?.isPresented == true || windowTransition?.isChanging == true) return true
        val pendingRoomEntry = roomEntryPresentation.pending
        if (pendingRoomEntry != null) {
            cancelPendingRoomEntry(pendingRoomEntry.entryId)
            return true
        }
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
        // Example: embedded, in feed mode, with no history and no dialog gives false, so the host
        // also handles back, while the script still runs and finds nothing to do.
        val shouldClose =
            finishHostOnClose ||
                roomMode ||
                canGoBack ||
                secondaryPresented
        // The page's handleBack runs first; the container only acts when the page did not handle
        // it: the WebView goes back through its history, else the host closes
        // (handleDispatchBack).
        val js = "(function(){try{if(window.LiveSpa&&LiveSpa.handleBack){return LiveSpa.handleBack()?'1':'0';}return '0';}catch(e){return '0';}})();"
        // The page's answer is handled later in handleDispatchBack, after this method has already
        // returned.
        webView.evaluateJavascript(js, ValueCallbackAdapter(this, 0))
        return shouldClose
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument means the container finishes its host on close.
        finishHostOnClose = arguments?.getBoolean("finish_host_on_close", true) ?: true
        // Read theme from fragment arguments.
        // Falls back to the runtime-configured theme when the extra is absent or invalid.
        containerTheme = arguments?.getString("extra_theme")
            ?.let { runCatching { LiveTheme.valueOf(it) }.getOrNull() }
            ?: SdkRuntime.theme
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
        // The initial capture page is the lower-case page name, such as "home", until the page
        // reports a route.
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
            // The runtime hooks are cleared only if the runtime still records this instance as
            // owner.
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
        // Bumping the generation before anything else makes an entry load still in flight see a
        // stale value.
        entryLoadGeneration++
        pageLoadGuard?.let { pageLoadGuard ->
            pageLoadGuard.loadToken++
            pageLoadGuard.retryPending = true
            pageLoadGuard.mainHandler.removeCallbacksAndMessages(null)
            pageLoadGuard.container.removeView(pageLoadGuard.guardLayout)
        }
        pageLoadGuard = null
        pageLoadFailed = false
        // A pending entry is consumed without any cancel event, and the surface is restored
        // without a snapshot.
        roomEntryPresentation.pendingEntry?.let { roomEntryPresentation.consumeEntry(it.entryId) }
        restoreSurfaceToFragment(false)
        // Restore default screen-capture protection and keep-screen-on state
        // so neither leaks past this fragment's lifecycle.
        syncScreenCaptureProtection(false)
        applyKeepScreenOn(false)
        // Reset room/RTC state to prevent stale coordinator/listeners
        roomCoordinator?.resetToFeed()
        roomCoordinator = null
        // The runtime's coordinator and callbacks are the owner's: a container that failed the
        // owner claim leaves them to it.
        if (ownerClaimed) {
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
        }
        // The feed controller is returned to its initial state: jobs cancelled, RTC feed listeners
        // detached, rooms and cursors cleared, nav context back to RECOMMEND, and the pager hidden
        // without a listener.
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
        // A picker still waiting is answered with (null, null) so its caller does not wait
        // forever.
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
            SdkRuntime.publicationGate.getIfCurrent(SdkRuntime.runtimeGeneration.get())?.let { im ->
                im.roomMessageCallback = null
                im.privateMessageCallback = null
                im.stateCallback = null
            }
        }
        // The WebView is destroyed only when it was set up; a view that failed the owner or attach
        // check never initialized it.
        if (viewsReady) {
            // Stop loading and explicitly destroy the WebView to release its render
            // process and native memory.
            webView.stopLoading()
            webView.loadUrl("about:blank")
            webView.removeAllViews()
            webView.destroy()
        }
        viewsReady = false
        hostVisible = false
        lastHostPageLevel = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing or hiding the fragment changes its active state.
        syncHostVisibility()
    }

    override fun onPause() {
        syncHostVisibility()
        // After the visibility sync, protection is applied as not resumed, so a flag this fragment
        // owns is dropped while paused.
        syncScreenCaptureProtection(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        syncHostVisibility()
    }

    // ── View setup ────────────────────────────────────────────────────────────

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup order: owner claim, activity attach, bridge and callbacks, RTC events, insets,
        // WebView, native feed, then the entry load. Any failed check returns early and leaves
        // viewsReady false.
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                if (containerTheme == LiveTheme.LIGHT) R.color.live_surface_background_light else R.color.live_surface_background,
            ),
        )

        // Retry the owner claim if it failed in onCreate.
        if (!ownerClaimed) {
            // A claim refused in onCreate can succeed here if the other owner has released the
            // slot.
            ownerClaimed = SdkRuntime.tryClaimOwner(this)
        }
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
        // Another live host Activity keeps the runtime; this container then stops before marking
        // its views ready.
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
        // Set only after attach, so the host page level and everything installed below see a
        // usable view.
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
        // The runtime's finish request closes through performClose, and its isAppVisible hook runs
        // dispatchBack.
        SdkRuntime.onFinishRequested = { performClose() }
        SdkRuntime.isAppVisible = { dispatchBack() }

        // ── Event callbacks (JS ↔ native bridge) ──

        // The bridge's page signals: live_setScreenCapturePage (page, room visible) and
        // live_pageRendered reach the fragment posted to its view; live_prepareSecondary and the
        // live_*RoomEntry actions run on the UI thread and answer through their callbacks.
        SdkRuntime.onBridgeEvent = OnViewCreated5(view, this)
        SdkRuntime.onImStatusChanged = PageReadyHandler(view, this)
        SdkRuntime.onCredentialRequest = OnViewCreated6(activity, this)
        SdkRuntime.onRoomRequest = EntryRequestHandler(activity, this)

        // Host-app secondary routes
        SdkRuntime.onTokenCheck = { route -> openHostSecondaryRoute(route) }

        wireRtcEvents()

        // ── Keyboard / IME inset handling ──
        setupKeyboardInsets()

        // ── WebView setup ──
        setupWebView()

        // ── Native feed ──
        maybeAttachNativeFeed(view)

        // The module entry and the entry load start last, once every callback they could trigger
        // is installed.
        enterLiveModuleIfNeeded()

        resolveAndLoadEntry()
    }

    /**
     * Only a HOME container in full-screen mode handles the "recharge" route. It records the
     * current history entry as the return point and passes three steps to
     * dispatchHostSecondaryRoute: prepare the dialog, move the page to '#/recharge?host=1', and
     * forget the return point.
     */
    internal fun openHostSecondaryRoute(route: String): Boolean {
        if (!usesSdkFullScreenSecondary() || !isAdded || !viewsReady) return false
        if (containerPage != LivePage.HOME) return false
        if (route != "recharge") return false
        // A route already open, or one closing, is reported as handled without opening it again.
        if (hostOpenedSecondaryRoot || hostSecondaryClosePending) return true

        val history = webView.copyBackForwardList()
        val currentUrl = history.currentItem?.url ?: return false
        // Remember the current history entry so the host route can return to it.
        hostSecondaryReturnPoint = HostSecondaryReturnPoint(
            history.currentIndex,
            currentUrl,
            screenCapturePage,
        )
        hostOpenedSecondaryRoot = true

        val awaitSecondaryPresentation: ((Boolean) -> Unit) -> Unit = { ready ->
            prepareSecondaryPresentation(route, ready)
        }
        val dispatchSecondaryRoute = {
            if (isAdded && viewsReady && hostOpenedSecondaryRoot) {
                // Marks the host entry and moves the web app to the recharge route.
                webView.evaluateJavascript(
                    "(function(){window.__LIVE_HOST_ENTRY__='recharge';try{sessionStorage.setItem('__LIVE_HOST_ENTRY__','recharge')}catch(e){}location.hash='#/recharge?host=1';})();",
                    null,
                )
            }
        }
        val restoreReturnPoint = {
            hostOpenedSecondaryRoot = false
            hostSecondaryReturnPoint = null
        }

        return dispatchHostSecondaryRoute(
            awaitSecondaryPresentation,
            dispatchSecondaryRoute,
            restoreReturnPoint,
        )
    }

    fun setNativeFeedSurfaceVisible(visible: Boolean) {
        // Updates the surface, then puts the gift layer and the WebView back on top.
        updateNativeFeedSurface(visible)
        applyGiftLayerOrder()
    }

    companion object {
        private const val TAG = "LiveContainerFragment"

        /**
         * The inset map sent before the first inset pass: all four sides 0.
         */
        private val ZERO_SYSTEM_INSETS = mapOf("top" to 0, "right" to 0, "bottom" to 0, "left" to 0)

        private const val ARG_PAGE = "extra_page"

        private const val ARG_THEME = "extra_theme"

        private const val ARG_NAVIGATION_MODE = "extra_navigation_mode"

        private const val ARG_EMBED_MODE = "extra_embed_mode"

        private const val ARG_SECONDARY_PRESENTATION = "extra_secondary_presentation"

        private const val ARG_FINISH_HOST_ON_CLOSE = "finish_host_on_close"

        /**
         * How long a primary page may go without a render signal before the secondary dialog is
         * dismissed anyway.
         */
        private const val SECONDARY_RENDER_FALLBACK_MS = 300L

        /** The page's answer to back ("1" = handled); otherwise the WebView goes back or the host closes. */
        internal fun handleDispatchBack(fragment: LiveContainerFragment, value: String?) {
            // Only '1', after trimming spaces and JSON quotes, means the page handled back.
            if (value?.trim()?.trim('"') == "1") return
            fragment.runBackDismissal(fragment)
        }

        /** The standalone back script's answer; anything but "1" closes the container. */
        internal fun runStandaloneBack(fragment: LiveContainerFragment, value: String?) {
            // Any other answer closes through the UI thread, where the fragment is checked again.
            if (value?.trim()?.trim('"') == "1") return
            fragment.activity?.runOnUiThread { fragment.runStandaloneBackFinish(fragment) }
        }

        /**
         * showClose becomes finishHostOnClose; embed mode and secondary presentation keep their
         * defaults.
         */
        fun create(theme: LiveTheme?, showClose: Boolean, initialPage: LivePage, navigationMode: LiveNavigationMode) =
            newInstance(theme, finishHostOnClose = showClose, page = initialPage, navigationMode = navigationMode)

        fun newInstance(
            theme: LiveTheme? = null,
            finishHostOnClose: Boolean = true,
            page: LivePage = LivePage.HOME,
            navigationMode: LiveNavigationMode = LiveNavigationMode.HEADER_ENTRIES,
            embedMode: LiveEmbedMode = LiveEmbedMode.BOTTOM_TABS,
            secondaryPresentation: LiveSecondaryPresentation = LiveSecondaryPresentation.AUTOMATIC,
        ): LiveContainerFragment = LiveContainerFragment().apply {
            // Only values that differ from the defaults are stored, and onCreate falls back to the
            // same defaults; the close flag is always stored.
            arguments = Bundle().apply {
                if (theme != null) putString("extra_theme", theme.name)
                if (page != LivePage.HOME) putString("extra_page", page.name)
                if (navigationMode != LiveNavigationMode.HEADER_ENTRIES) {
                    putString("extra_navigation_mode", navigationMode.name)
                }
                if (embedMode != LiveEmbedMode.BOTTOM_TABS) {
                    putString("extra_embed_mode", embedMode.name)
                }
                if (secondaryPresentation != LiveSecondaryPresentation.AUTOMATIC) {
                    putString(
                        "extra_secondary_presentation",
                        secondaryPresentation.name,
                    )
                }
                putBoolean("finish_host_on_close", finishHostOnClose)
            }
        }
    }
}
