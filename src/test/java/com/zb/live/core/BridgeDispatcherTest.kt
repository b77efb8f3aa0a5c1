/*
 * Sends JavaScript-bridge actions through BridgeDispatcher and checks each reply's code, message
 * and data against a stub server and the rig's native parts. Each test instance creates its own
 * server, installs a LiveFeedRig on it and builds a dispatcher on SdkRuntime. tearDown undoes
 * these in order: it resets the coordinator, clears SdkRuntime.roomCoordinator, then stops the
 * server once the chat lock is free. call is the only way the tests dispatch. It blocks through
 * rig.await until the callback fires. The second test checks the deferred chat join: the runtime
 * waits at the publication gate until the viewer has a chat account.
 */
package com.zb.live.core

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import com.zb.live.core.internal.BridgeDispatcher
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.sdk.LiveFeedRig
import com.zb.live.sdk.PayH5Activity
import com.zb.live.sdk.container.LiveContainerMode
import com.zb.live.sdk.stopOnceChatLockIsFree
import io.agora.chat.ChatStandIn
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BridgeDispatcherTest {
    /**
     * Field initializers run for every test, since JUnit makes a new instance of the class for
     * each one.
     */
    private val server = StubServer.start()
    private val rig = LiveFeedRig(server).install()
    /**
     * The dispatcher works on the shared SdkRuntime, which is why tearDown clears its room
     * coordinator.
     */
    private val bridge = BridgeDispatcher(SdkRuntime)

    @After
    fun tearDown() {
        rig.coordinator.reset()
        SdkRuntime.roomCoordinator = null
        stopOnceChatLockIsFree(server)
    }

    /**
     * The three values the dispatch callback gives back. data can be null.
     */
    private class Reply(val code: Int, val message: String, val data: JSONObject?)

    /**
     * Dispatches the action and waits for its reply. The !! only fails if await returns before a
     * reply arrives.
     */
    private fun call(action: String, params: JSONObject = JSONObject()): Reply {
        var reply: Reply? = null
        bridge.dispatch(action, params) { code, message, data -> reply = Reply(code, message, data) }
        rig.await(action) { reply != null }
        return reply!!
    }

    /** The actions this layer answers (the pay page in the SDK's own activity), and 404 for any other. */
    @Test
    fun answersSessionHttpSystemRoomGiftImMetricsMediaAndUnknown() {
        val session = call("auth_getSession")
        assertEquals(0, session.code)
        assertTrue(session.data!!.optString("deviceId").isNotBlank())

        // The server's HTTP status comes back in data. The bridge code itself is 0 for success.
        val http = call("http_request", JSONObject().put("method", "GET").put("path", "/room/api/v1/rooms/1001/access-status"))
        assertEquals(0, http.code)
        assertEquals(200, http.data!!.optInt("httpStatus"))

        assertEquals(0, call("system_copyText", JSONObject().put("text", "room 1001")).code)
        val clipboard = rig.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("room 1001", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The pay page opens in the SDK's own PayH5Activity with the url the page gives.
        val payUrl = server.tlsBaseUrl() + "/pay/h5?order=1"
        assertEquals(0, call("pay_openH5", JSONObject().put("url", payUrl)).code)
        val pay = shadowOf(rig.app).nextStartedActivity
        assertEquals(PayH5Activity::class.java.name, pay.component?.className)
        assertEquals(payUrl, pay.getStringExtra("extra_pay_url"))

        // The container answers the picker with a file; the bridge returns it with a preview, then uploads it.
        val image = File(rig.app.cacheDir, "pick.jpg").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Makes the picker answer with this file's path and no error.
        SdkRuntime.system.pendingCallback = { result -> result(image.absolutePath, null) }
        val picked = call("user_pickImage")
        assertEquals(0, picked.code)
        assertEquals(image.absolutePath, picked.data!!.optString("path"))
        // Makes the picker answer with an error and no path. The bridge then replies with code
        // 40001 instead of 0.
        SdkRuntime.system.pendingCallback = { result -> result(null, "permission_denied") }
        assertEquals(40001, call("user_pickImage").code)
        val upload = call("media_upload", JSONObject().put("path", image.absolutePath).put("purpose", "chat"))
        assertEquals(0, upload.code)
        assertTrue(upload.data!!.optString("path").isNotBlank())

        // Room control drives the native coordinator.
        val rooms = JSONArray().put(JSONObject().put("room_id", "1003").put("rtc_channel", "ch_1003").put("rtc_token", "rtc_1003"))
            .put(JSONObject().put("room_id", "1004").put("rtc_channel", "ch_1004").put("rtc_token", "rtc_1004"))
        // Sends a pool of two rooms that starts on 1004. Success only means the request was
        // accepted, so the next line waits for the feed to reach that room.
        assertEquals(0, call("live_applyFeedPool", JSONObject().put("startRoomId", "1004").put("feedContext", "following").put("rooms", rooms)).code)
        rig.await("pool") { rig.feed.currentRoom()?.roomId == "1004" }
        // Entering the room the feed already shows. The coordinator's session confirms it below.
        assertEquals(0, call("live_seamlessEnter", JSONObject().put("roomId", "1004")).code)
        rig.await("room") { rig.coordinator.enterSession?.roomId == "1004" }
        val state = call("live_getContainerState").data!!
        assertEquals(LiveContainerMode.ROOM.name, state.getString("mode"))
        assertEquals("1004", state.getString("roomId"))
        // keepPlayback false: returning to the feed, checked through the coordinator's mode.
        assertEquals(0, call("live_exitToFeed", JSONObject().put("keepPlayback", false)).code)
        rig.await("feed") { rig.coordinator.mode == LiveContainerMode.FEED }

        assertEquals(0, call("gift_preload", JSONObject().put("urls", JSONArray().put("https://127.0.0.1:1/g.svga"))).code)
        assertEquals(0, call("gift_stop").code)
        val im = call("im_connectExisting")
        assertEquals(0, im.code)
        assertEquals(0, call("metrics_track", JSONObject().put("name", "room_view")).code)
        assertEquals(0, call("metrics_flush").code)

        // An action the dispatcher does not know gets 404.
        assertEquals(404, call("live_noSuchAction").code)
    }

    /** The page joins a room before the viewer's chat credentials are in: once they come, the runtime joins the chat channel the page gave. */
    @Test
    fun lateChatCredentialsJoinTheGivenChannel() {
        // The page passes the chat channel "chat_1001" along with the RTC join.
        val join = JSONObject().put("roomId", "1001").put("channel", "ch_1001").put("token", "rtc_1001").put("imChannel", "chat_1001")
        assertEquals(0, call("live_joinRoom", join).code)
        // The viewer gets a chat account once the runtime waits for the room's credentials.
        rig.await("waiting for credentials") { SdkRuntime.publicationGate.getRoomRequest(SdkRuntime.runtimeGeneration.get()) != null }
        // Giving the gateway a chat account lets the waiting join continue.
        rig.gateway.chatAccounts.add("42")
        // The runtime must have joined exactly the chat channel the page asked for.
        rig.await("chat room") { ChatStandIn.joinedRooms() == setOf("chat_1001") }
    }
}
