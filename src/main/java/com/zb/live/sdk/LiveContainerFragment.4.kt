package com.zb.live.sdk

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.log.LiveLog
import com.zb.live.core.network.JsonJsSafe
import com.zb.live.sdk.container.LiveContainerMode
import com.zb.live.sdk.container.LiveEnterSession
import com.zb.live.sdk.container.LiveRoomCoordinator
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.feed.LiveFeedRoom
import com.zb.live.web.LiveGestureFrameLayout
import com.zb.live.web.LiveWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class LiveContainerFragment : Fragment() {

    internal lateinit var webView: LiveWebView
    internal var viewsReady: Boolean = false

    private var feedController: LiveFeedController? = null
    private var roomCoordinator: LiveRoomCoordinator? = null

    internal var gestureRoot: LiveGestureFrameLayout? = null

    /** Base URL of the H5 pages; when blank, the directory of the current page is used. */
    internal var h5BaseUrl: String = ""

    /**
     * Whether closing finishes the host Activity. Otherwise the host is asked to
     * close through its container callback.
     */
    private var finishHostOnClose: Boolean = true

    private var hostOpenedSecondaryRoot: Boolean = false
    private var hostSecondaryClosePending: Boolean = false
    private var hostSecondaryReturnPoint: HostSecondaryReturnPoint? = null
    private var lastHostPageLevel: LivePageLevel? = null
    private var originalSurfaceLayoutParams: ViewGroup.LayoutParams? = null
    private var originalSurfaceIndex: Int = -1
    internal var screenCaptureRoomVisible: Boolean = false
    internal var screenCapturePage: String = "home"
    internal var secondaryEntryPainted: Boolean = false
    internal var secondaryPresented: Boolean = false
    internal var secondaryTransitionInFlight: Boolean = false
    internal var secondaryWindowTransition: RoomDialogTransition? = null
    internal val roomEntryPresentation = RoomEntryPresentation()
    private var secondaryAwaitingPage: String? = null
    @Volatile private var pendingPickCallback: ((String?, String?) -> Unit)? = null

    private fun moveSurfaceToOriginalParent(view: View, group: ViewGroup) {
        // Already in place; re-adding would throw or duplicate.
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

    internal fun notifyHostPageLevel() {
        val level = currentPageLevel()
        val isSecondary = level == LivePageLevel.SECONDARY
        gestureRoot?.apply {
            sdkControlsHostTabGestures = usesHostTabSwipeCallback()
            if (isSecondary) sdkOwnsHorizontalGesture = false
        }
        if (finishHostOnClose) return
        val callback = SdkRuntime.containerCallback ?: return
        // A full-screen secondary owned by the SDK is reported to the host as PRIMARY.
        val effectiveLevel = if (usesSdkFullScreenSecondary()) LivePageLevel.PRIMARY else level
        // The host is told only when the reported level changes.
        if (effectiveLevel == lastHostPageLevel) return
        lastHostPageLevel = effectiveLevel
        try {
            callback.onPageLevelChanged(effectiveLevel)
        } catch (_: AbstractMethodError) {
            LiveLog.i(TAG, "Host callback does not implement onPageLevelChanged", null)
        }
    }

    internal fun notifySecondaryLifecycle(action: (LiveContainerCallback) -> Unit) {
        val callback = SdkRuntime.containerCallback ?: return
        // Any failure thrown by the host callback is logged and dropped.
        runCatching { action(callback) }.onFailure {
            LiveLog.i(TAG, "Host secondary lifecycle callback unavailable", null)
        }
    }

    internal fun onSecondaryPageRendered(page: String, isRoom: Boolean) {
        // Render reports that no longer match the current page and room state are stale and
        // ignored.
        if (page != screenCapturePage || isRoom != screenCaptureRoomVisible) return
        val awaitingPage = secondaryAwaitingPage
        if (awaitingPage != null && page != awaitingPage) return
        if (awaitingPage != null && secondaryTransitionInFlight) {
            // The transition is still running: only record that the entry page has painted.
            secondaryEntryPainted = true
            return
        }
        secondaryAwaitingPage = null
        if (hostSecondaryClosePending && page == hostSecondaryReturnPoint?.page) {
            dismissSecondaryPresentation()
            return
        }
        if (isRoom && screenCaptureRoomVisible && roomEntryPresentation.pendingEntry == null) {
            secondaryWindowTransition?.reveal(webView)
        }
        // A pending room entry keeps the window hidden until the entry completes.
        if (roomEntryPresentation.pendingEntry != null) return
        if (currentPageLevel() == LivePageLevel.PRIMARY) {
            // 浏览栈已回到 primary，关闭 native 二级呈现。
            dismissSecondaryPresentation()
        } else if (usesSdkFullScreenSecondary() && !secondaryPresented) {
            prepareSecondaryPresentation(page) { ready ->
                if (ready) secondaryWindowTransition?.reveal(webView)
            }
        } else {
            if (!isRoom) {
                val transition = secondaryWindowTransition
                if (transition != null && !transition.dismissed && !transition.presented && transition.animateContent &&
                    transition.contentChanged
                ) {
                    // A non-room secondary page replaced the content: reveal after the content change.
                    transition.awaitFrame(
                        transition.transitionToken,
                        { cb -> revealAfterContentChange(transition, webView, cb) },
                        { applyAfterContentChange(transition) }
                    )
                }
            }
            secondaryWindowTransition?.takeIf { it.hasWindow }?.reveal(webView)
        }
    }

    /** 翻到商品流（index.html）。 */
    internal fun openFeedPage() {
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
            // With no base URL and no loaded page there is nothing to resolve against, so nothing
            // loads. ".../h5/room.html" yields ".../h5/".
            val base = h5BaseUrl.ifBlank { webView.url?.substringBeforeLast('/')?.let { "$it/" } ?: return }
            webView.loadUrl(base + "index.html")
        }
    }

    /** 翻到直播间（room.html）。 */
    private fun openRoomPage(room: LiveFeedRoom, session: LiveEnterSession) {
        if (usesSdkFullScreenSecondary() && !secondaryPresented) {
            // Re-enters once presented, but only if the fragment is still attached and its views
            // exist.
            prepareSecondaryPresentation("room") { presented ->
                if (presented && isAdded && viewsReady) openRoomPage(room, session)
            }
            return
        }
        // The payload is embedded directly into script source, so it goes through JsonJsSafe
        // first.
        val enterPayload = JsonJsSafe.safeCopy(buildEnterPayload(room, session))
        val base = h5BaseUrl.ifBlank { webView.url?.substringBeforeLast('/')?.let { "$it/" } ?: return }
        // enter 数据写入 sessionStorage / LiveNav；SPA 可用时直接 showRoom，否则跳转 room.html。
        val roomUrl = base + "room.html"
        val js = "(function(){var p=" + enterPayload + ";" +
            "var c=document.getElementById('room-cover');if(c){c.classList.remove('show','frosted');}" +
            "document.querySelectorAll('#room-pager .room-page').forEach(function(el){el.classList.add('streaming');});" +
            "try{sessionStorage.setItem('__LIVE_ENTER__',JSON.stringify(p));}catch(e){}" +
            "if(window.LiveNav&&LiveNav.saveEnter){LiveNav.saveEnter(p);}" +
            "if(window.LiveSpa&&LiveSpa.available&&LiveSpa.available()){LiveSpa.showRoom(p);return;}" +
            "location.href='" + roomUrl + "';})();"
        webView.setPassThroughTouches(false)
        applyNativePagerLayerOrder(LiveContainerMode.ROOM)
        webView.evaluateJavascript(js, null)
    }

    private fun performClose() {
        val hostActivity = activity ?: return
        hostActivity.runOnUiThread {
            // The fragment can detach before this runnable runs on the UI thread.
            if (!isAdded) return@runOnUiThread
            // A close is already returning to the recorded point; a second request is ignored
            // until it finishes.
            if (hostSecondaryClosePending) return@runOnUiThread
            if (hostOpenedSecondaryRoot && usesSdkFullScreenSecondary()) {
                // 回到宿主打开二级页前记录的浏览位置。
                hostSecondaryClosePending = true
                clearHostSecondaryEntry()
                val returnPoint = hostSecondaryReturnPoint
                val history = webView.copyBackForwardList()
                val entryUrl = returnPoint?.let { point ->
                    point.historyIndex.takeIf { it in 0 until history.size }
                        ?.let(history::getItemAtIndex)
                        ?.url
                }
                // The recorded history index is reused only if it is still in range, not ahead of
                // the current entry, and still holds the recorded URL. The delta is then zero or
                // negative: a return point at 2 with the current entry at 5 gives -3.
                val delta = returnPoint?.let { point ->
                    val index = history.currentIndex
                    val original = point.historyIndex
                    original.takeIf { it >= 0 && index >= it && entryUrl == point.url }?.minus(index)
                }
                when {
                    // The return entry is already showing, so no navigation will happen and no
                    // render will trigger the dismissal; dismiss here.
                    delta == 0 -> dismissSecondaryPresentation()
                    delta != null -> webView.goBackOrForward(delta)
                    else -> {
                        val target = returnPoint?.url ?: "#/"
                        // JSONObject.quote makes the target a JavaScript string literal, so quotes
                        // in the URL cannot end the script.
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
            // Room mode is left before the host is asked to close.
            if (isInRoomMode()) {
                // 仍在房间模式时先退出房间。
                roomCoordinator?.exitToFeed(true, false, false)
            }
            SdkRuntime.containerCallback?.onRequestClose()
        }
    }

    private fun onImagePicked(uri: Uri?) {
        // Cleared before invoking, so each pick is reported at most once.
        val cb = pendingPickCallback
        pendingPickCallback = null
        if (cb == null) return
        // A cancelled pick reports nulls without starting IO work.
        if (uri == null) { cb(null, null); return }
        SdkRuntime.mainScope.launch(Dispatchers.IO) {
            pickImageAndNotify(this@LiveContainerFragment, uri, cb)
        }
    }

    companion object {
        private const val TAG = "LiveContainerFragment"
    }
}
