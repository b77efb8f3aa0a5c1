package com.zb.live.sdk

import android.Manifest
import android.os.Build
import android.view.View
import androidx.fragment.app.Fragment
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.network.JsonJsSafe
import com.zb.live.sdk.container.LiveContainerMode
import com.zb.live.sdk.container.LiveRoomCoordinator
import com.zb.live.sdk.feed.FeedAcceptTrace
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.feed.LiveFeedPager
import com.zb.live.sdk.player.LivePlayerController
import com.zb.live.web.LiveBridge
import com.zb.live.web.LiveWebView
import org.json.JSONObject

class LiveContainerFragment : Fragment() {

    internal lateinit var webView: LiveWebView
    internal lateinit var bridge: LiveBridge

    private var feedPager: LiveFeedPager? = null
    private var playerController: LivePlayerController? = null
    private var feedController: LiveFeedController? = null
    private var roomCoordinator: LiveRoomCoordinator? = null
    private var feedCoversVisible: Boolean = false
    internal var latestRecommendLoadEvent: Pair<String, Map<String, Any>>? = null
    internal var h5PanelBlocksPager: Boolean = false

    // Room entry that is still pending, if any.
    internal val roomEntryPresentation = RoomEntryPresentation()

    // Builds the native feed, its player and room coordinator, and connects their callbacks
    // to the bridge, the web view and the fragment's state.
    private fun maybeAttachNativeFeed(view: View) {
        val pager = view.findViewById<LiveFeedPager>(R.id.live_feed_pager)
        feedPager = pager

        val playerCtrl = LivePlayerController().also { playerController = it }
        // This throws if the layout has no live_feed_pager view.
        val feedCtrl = LiveFeedController(pager!!, playerCtrl).also { feedController = it }
        val coordinator = LiveRoomCoordinator(feedCtrl, playerCtrl).also {
            roomCoordinator = it
            // The coordinator is also stored globally on SdkRuntime, so code outside this fragment
            // reaches the same instance.
            SdkRuntime.roomCoordinator = it
        }

        // The mode is read on each call, so the feed always sees the coordinator's current mode
        // rather than the mode at setup time.
        feedCtrl.containerModeProvider = { coordinator.currentMode }
        feedCtrl.onRoomSettled = { room, index ->
            emitFeedIndexChanged(index, room.roomId)
        }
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
        feedCtrl.onNativeRoomSettled = { room, index ->
            coordinator.onNativeRoomSettled(index, room, 0L)
        }
        coordinator.onExit = {
            prepareSecondaryPresentation("room") {}
        }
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
            updateScreenCaptureState(mayShowRecents = snap.mode == LiveContainerMode.ROOM)
            SdkRuntime.containerCallback?.onModeChanged(snap.mode.name)
        }
        coordinator.onError = { message ->
            val entry = roomEntryPresentation.pendingEntry
            if (entry != null) {
                // The pending entry is cancelled before the failure event is sent, so the web side
                // never sees an entry still pending after the failure.
                cancelPendingRoomEntry(entry.id, message)
            }
            bridge.emitEvent("live_enter_failed", mapOf("message" to message))
        }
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
                // The payload goes through JsonJsSafe.toJsLiteral before it is placed in the
                // script. If the page has not defined window.__onLiveRoomError__, the script does
                // nothing.
                val script = "(function(){if(window.__onLiveRoomError__){window.__onLiveRoomError__(" +
                    JsonJsSafe.toJsLiteral(payload) + ");}})();"
                webView.evaluateJavascript(script, null)
            }
        }

        coordinator.onFeedEnter = { room, session ->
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
        coordinator.onRoomEnter = { room, session ->
            ensureRoomVideoLayer()
            reinjectRoomPayload(room, session)
        }
        coordinator.onReset = {
            coverBeforeRoomExit { }
        }
        coordinator.onLoadingChanged = { loading ->
            if (loading) {
                feedCtrl.showLoadingOverlay()
            } else {
                feedCtrl.hideLoadingOverlay()
            }
        }

        feedCtrl.onLoadingChanged = { covers ->
            feedCoversVisible = covers
            updateVideoSurfaceOrder()
        }
        feedCtrl.onPageStateChanged = { idx, offset, px, state ->
            emitFeedPagerOffset(idx, offset, px, state)
        }
        feedCtrl.onKeepCoversChanged = { keep -> emitFeedPagerDrag(keep) }
        feedCtrl.onRoomsAppended = { start, end, _ ->
            feedCtrl.applyAppendPagerSurface(start, end)
            updateVideoSurfaceOrder()
        }
        feedCtrl.onRoomsReplaced = { total ->
            val targetIndex = if (feedCtrl.isRefresh) {
                val current = currentPagerIndexOrZero()
                // Clamps the kept position to the new list, e.g. index 7 with 5 rooms gives 4.
                // With 0 rooms the upper bound is held at 0, so the range stays valid and the jump
                // goes to 0.
                current.coerceIn(0, (total - 1).coerceAtLeast(0))
            } else 0
            jumpToFeedIndex(targetIndex, 0L)
        }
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
        feedCtrl.onRoomClosed = { _ ->
            roomCoordinator?.enterCurrentFeedRoom()
        }
        feedCtrl.attach()
        // Because this is false, a login never refreshes recommended rooms here. Only the logout
        // branch acts.
        val recommendEnabled = false
        SdkRuntime.onAccountChanged = { loggedIn ->
            this.view?.post {
                if (!loggedIn) {
                    updateNativeFeedSurface(false)
                    roomCoordinator?.reset()
                } else if (recommendEnabled) {
                    refreshRecommendRooms()
                }
            }
        }
        SdkRuntime.onRoomChanged = { inRoom ->
            h5PanelBlocksPager = inRoom
            applyPagerGestureBlock("live_setPanelOpen")
        }
        SdkRuntime.onRecoveryChanged = { inRecovery ->
            this.view?.post {
                if (inRecovery) {
                    roomCoordinator?.enterRecoveryModeIfActive()
                } else {
                    roomCoordinator?.exitRecoveryModeIfActive()
                }
            }
        }
        SdkRuntime.onErrorReported = { direction ->
            this.view?.post {
                feedController?.scrollInDirection(direction)
            }
        }
        SdkRuntime.onLogoutRequested = {
            this.view?.post {
                // The loading overlay is shown first, so the feed is covered while the surface is
                // hidden and the coordinator resets.
                feedCtrl.showLoadingOverlay()
                updateNativeFeedSurface(false)
                roomCoordinator?.reset()
            }
        }
        // The native surfaces start hidden and in FEED layer order until the coordinator reports a
        // mode.
        updateNativeFeedSurface(false)
        applyVideoSurfaceOrder(false)
        // 初始模式 = FEED
        applyNativePagerLayerOrder(LiveContainerMode.FEED)
    }

    /**
     * Returns the permission needed to read images. Android 13 and above use the per-media
     * permission.
     */
    private fun mediaPermission(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 分媒体权限
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
}
