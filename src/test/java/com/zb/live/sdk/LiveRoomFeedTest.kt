package com.zb.live.sdk

import com.media.blued_app.net.waitFor
import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zb.live.core.internal.BridgeDispatcher
import com.zb.live.core.internal.NetworkRecoveryCallback
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.gift.GiftManager
import com.zb.live.im.ImManager
import com.zb.live.rtc.RtcManager
import com.zb.live.sdk.container.LiveContainerMode
import com.zb.live.sdk.container.LiveOverlayState
import com.zb.live.sdk.container.LiveRoomCoordinator
import com.zb.live.sdk.feed.LiveFeedController
import com.zb.live.sdk.feed.LiveFeedPager
import com.zb.live.sdk.feed.LiveFeedRoom
import com.zb.live.sdk.player.LivePlayerController
import io.agora.chat.ChatStandIn
import io.agora.rtc2.RtcStandIn
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.LiveGateway
import stubs.server.StubServer

/**
 * Stops a live test's stub once the runtime's chat lock is free, running the main looper meanwhile. The runtime
 * outlives the test: a main-scope coroutine handed the lock resumes through the main looper, which the next test
 * starts empty, so the lock would stay held for every later test; a gateway call made under the lock holds it until
 * the stub answers.
 */
internal fun stopOnceChatLockIsFree(server: StubServer) {
    waitFor("chat lock free") { !SdkRuntime.imMutex.isLocked }
    server.stop()
}

/** Installs the runtime against the stub gateway and builds the native feed as the container does. */
internal class LiveFeedRig(val server: StubServer) {
    val app: Application = ApplicationProvider.getApplicationContext()
    val gateway: LiveGateway get() = LiveGateway.current
    lateinit var pager: LiveFeedPager
    lateinit var feed: LiveFeedController
    lateinit var coordinator: LiveRoomCoordinator

    fun install(): LiveFeedRig {
        ChatStandIn.reset()
        // The chat client's app key is process-wide: another test's key would refuse this one's.
        ImManager.sharedToken = null
        // As in a fresh process, no chat manager of an earlier test is left to log out first.
        SdkRuntime.imManager?.shutdown()
        SdkRuntime.imManager = null
        SdkRuntime.imActive = false
        // A fresh RTC side per test: the runtime keeps its managers across installs.
        RtcStandIn.reset()
        SdkRuntime.rtc = RtcManager(app)
        SdkRuntime.gift = GiftManager(app)
        SdkRuntime.install(app, LiveConfig("app1", "42", "secret", false), LiveTheme.DARK)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = shadowOf(connectivity).networkCallbacks.filterIsInstance<NetworkRecoveryCallback>().last()
        val network = connectivity.activeNetwork!!
        callback.onAvailable(network)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, caps)
        callback.onCapabilitiesChanged(network, caps)
        await("api domain") { SdkRuntime.domainRouter.endpoint.baseUrl.isNotBlank() }
        SdkRuntime.auth.ensureValidAccessToken()

        // The pager lives in a window, as in the container: posts and layout passes run.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        pager = LiveFeedPager(activity)
        activity.setContentView(pager)
        await("pager layout") { pager.height > 0 }
        val player = LivePlayerController()
        feed = LiveFeedController(pager, player)
        coordinator = LiveRoomCoordinator(feed, player)
        feed.containerModeProvider = { coordinator.mode }
        // As the container wires them: a settle while in a room enters that room.
        feed.onNativeRoomSettled = { room, _ -> coordinator.onPagerSettled(room) }
        feed.attach()
        SdkRuntime.roomCoordinator = coordinator
        return this
    }

    /** The container page's bridge: the feed gets its rooms from the page's calls. */
    val bridge by lazy { BridgeDispatcher(SdkRuntime) }

    fun call(action: String, params: JSONObject): JSONObject? {
        var reply: Pair<Int, JSONObject?>? = null
        bridge.dispatch(action, params) { code, _, data -> reply = code to data }
        await(action) { reply != null }
        assertEquals(action, 0, reply!!.first)
        return reply!!.second
    }

    /** As the page does: it fetches a list through http_request and hands it to the native feed. */
    fun pageAppliesPool(path: String, feedContext: String, pageSize: Int) {
        val query = JSONObject().put("page", 1).put("page_size", pageSize)
        val body = call("http_request", JSONObject().put("method", "GET").put("path", path).put("query", query))!!
        val data = body.getJSONObject("body").getJSONObject("data")
        val rooms = data.getJSONArray("list")
        call(
            "live_applyFeedPool",
            JSONObject().put("startRoomId", rooms.getJSONObject(0).getString("room_id")).put("feedContext", feedContext)
                .put("rooms", rooms).put("page", 1).put("hasMore", data.optBoolean("has_more")),
        )
    }

    private fun coordinatorState(): String = if (!::coordinator.isInitialized) "" else
        "mode=${coordinator.mode} overlay=${coordinator.overlayState} err=${coordinator.lastError} session=${coordinator.enterSession?.roomId} rtc=${SdkRuntime.rtc.currentRoomId} reqs=${LiveGateway.current.requests.takeLast(4)}"

    fun await(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) =
        try {
            waitFor(what, timeoutMs, condition)
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}: " + coordinatorState())
        }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveRoomFeedTest {
    private val server = StubServer.start()
    private lateinit var rig: LiveFeedRig

    @Before
    fun setUp() {
        rig = LiveFeedRig(server).install()
    }

    @After
    fun tearDown() {
        // The runtime outlives the test: its room and pending work go with it.
        rig.coordinator.reset()
        SdkRuntime.rtc.stopAll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        SdkRuntime.roomCoordinator = null
        stopOnceChatLockIsFree(server)
    }

    /**
     * The page hands the feed its recommend rooms; settle and preview on the first room,
     * neighbour warm-up. Recommend pages no further natively (its switch is off); a discover pool
     * fetches its next page near the end and the appended rooms go to the page.
     */
    @Test
    fun feedTakesPagePoolSettlesPreviewsAndPagesWhereAllowed() {
        val gateway = rig.gateway
        gateway.roomCount = 30
        rig.pageAppliesPool("/room/api/v1/recommend", "recommend", 15)
        rig.await("page pool") { rig.feed.currentRoomIds().size == 15 }
        assertEquals("1001", rig.feed.currentRoom()?.roomId)
        // Each room keeps the gateway's title.
        assertEquals("Room 1", rig.feed.currentRoom()?.title)
        // and its cover and host uid, as the room payload gives them to the page.
        assertTrue(rig.feed.currentRoom()!!.coverUrl.endsWith("/covers/1001.jpg"))
        assertEquals(500001, rig.feed.currentRoom()?.hostUid)
        assertEquals(15, rig.pager.rooms.size)

        // The settled room streams on its own channel; the next one is warmed after the idle delay.
        rig.await("preview of 1001") { RtcStandIn.current()?.connectionsOn("ch_1001").orEmpty().any { it.joined } }
        rig.await("warm neighbour 1002") { RtcStandIn.current()?.connectionsOn("ch_1002").orEmpty().any { it.joined } }

        rig.feed.selectRelativeRoom(12)
        rig.await("room 1013") { rig.feed.currentRoom()?.roomId == "1013" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(15, rig.feed.currentRoomIds().size)
        assertEquals(1, gateway.requests.count { it == "GET /room/api/v1/recommend" })

        // The container relays each appended page to the page (rooms_appended).
        val appended = ArrayList<LiveFeedRoom>()
        rig.feed.onRoomsAppended = { rooms, _, _, _ -> appended += rooms }
        rig.pageAppliesPool("/room/api/v1/discover/feed", "discover_feed", 20)
        rig.await("discover pool") { rig.feed.currentRoomIds().size == 20 && rig.feed.currentRoom()?.roomId == "1001" }
        rig.feed.selectRelativeRoom(16)
        rig.await("discover page 2") { rig.feed.currentRoomIds().size == 30 }
        assertEquals("1017", rig.feed.currentRoom()?.roomId)
        assertEquals((1021..1030).map { "$it" }, appended.map { it.roomId })
    }

    /** Enter through the gateway with RTC and IM, the paid gate, exit; 6002 closed and 6018 rollback. */
    @Test
    fun roomEntryGatesExitsClosedAndRollback() {
        val gateway = rig.gateway
        gateway.roomOverrides["1002"] = mapOf("ticket" to true)
        rig.pageAppliesPool("/room/api/v1/recommend", "recommend", 15)
        rig.await("feed") { rig.feed.currentRoomIds().size == 12 }
        val c = rig.coordinator

        c.enterRoomById("1002", null, null, 1, false, false, 0)
        rig.await("room 1002") { c.mode == LiveContainerMode.ROOM && c.enterSession?.roomId == "1002" }
        assertTrue(gateway.requests.contains("POST /room/api/v1/rooms/1002/enter"))
        assertEquals(LiveOverlayState.LIVE_ROOM, c.overlayState)
        // The viewer is the room's only one.
        assertEquals(1, c.enterSession!!.onlineCount)
        assertEquals("1002", SdkRuntime.rtc.currentRoomId)
        rig.await("chat room") { ChatStandIn.joinedRooms().contains("chat_1002") }
        // Not entitled: video masked and audio muted until the viewer pays.
        assertFalse(c.enterSession!!.liveAccess.finalAllowed)
        assertTrue(SdkRuntime.rtc.isVideoMasked())
        RtcStandIn.publishHost("ch_1002", 500002)
        rig.await("host") { RtcStandIn.current().connectionsOn("ch_1002").any { it.joined && it.videoOn(500002) } }
        assertFalse(RtcStandIn.current().connectionsOn("ch_1002").single { it.joined }.audioOn(500002))

        c.exitToFeed(keepPlayback = true, roomClosed = false, announceToRoot = false)
        rig.await("feed mode") { c.mode == LiveContainerMode.FEED }
        assertEquals(null, c.enterSession)
        // Leaving the room leaves its chat room.
        rig.await("chat room left") { !ChatStandIn.joinedRooms().contains("chat_1002") }
        // The exit paused the feed preview; the page shows the feed again (live_setFeedVisible, the container's
        // feed-tab resume) and the preview plays on.
        rig.feed.onFeedTabResumed()
        rig.await("preview resumed") { !SdkRuntime.rtc.isPreviewPaused }

        // 6002: the room closed after the list was fetched.
        gateway.roomOverrides["1004"] = mapOf("is_live" to false)
        c.enterRoomById("1004", null, null, 1, false, false, 0)
        rig.await("closed room") { c.overlayState == LiveOverlayState.ERROR }
        assertFalse(rig.feed.findRoomById("1004")!!.isLive)
        assertEquals("room closed", c.lastError)

        // The failure counts as a default-network change: the next enter goes through, readiness
        // coming back from the validated network before the gate's 5 s wait runs out.
        c.enterRoomById("1005", null, null, 1, false, false, 0)
        rig.await("room 1005", 4_000) { c.overlayState == LiveOverlayState.LIVE_ROOM && c.enterSession?.roomId == "1005" }
        // A free room entered after the exit is heard.
        RtcStandIn.publishHost("ch_1005", 500005)
        rig.await("host heard") { RtcStandIn.current().connectionsOn("ch_1005").any { it.joined && it.audioOn(500005) } }
        // 6018 on a switch: back to the room the viewer came from.
        gateway.roomOverrides["1006"] = mapOf("switch_rejected" to true)
        val before = gateway.requests.size
        c.enterRoomById("1006", null, null, 1, false, false, 0)
        rig.await("rollback to 1005", 4_000) {
            val after = gateway.requests.drop(before)
            // The last enter of 1005: a late one made before the switch may come ahead of 1006's.
            after.contains("POST /room/api/v1/rooms/1006/enter") &&
                after.lastIndexOf("POST /room/api/v1/rooms/1005/enter") > after.indexOf("POST /room/api/v1/rooms/1006/enter") &&
                c.overlayState == LiveOverlayState.LIVE_ROOM && c.enterSession?.roomId == "1005"
        }
        assertEquals("1005", rig.feed.currentRoom()?.roomId)
    }

    /** A room id that doesn't exist, tried from inside a room, doesn't keep that room's chat once it is left. */
    @Test
    fun leavingAfterAMissingRoomLeavesTheChatRoom() {
        rig.pageAppliesPool("/room/api/v1/recommend", "recommend", 15)
        rig.call("live_seamlessEnter", JSONObject().put("roomId", "1003"))
        rig.await("chat room") { ChatStandIn.joinedRooms() == setOf("chat_1003") }
        rig.call("live_seamlessEnter", JSONObject().put("roomId", "99999"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rig.call("live_exitToFeed", JSONObject())
        rig.await("chat room left") { ChatStandIn.joinedRooms().isEmpty() }
    }
}
