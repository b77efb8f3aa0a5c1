package com.zb.live.im

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.agora.chat.ChatMessage
import io.agora.chat.ChatStandIn
import io.agora.chat.CustomMessageBody
import io.agora.chat.TextMessageBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImManagerTest {
    /** The shared wait, letting the chat stand-in's thread finish first on each turn. */
    private fun waitFor(what: String, condition: () -> Boolean) =
        com.media.blued_app.net.waitFor(what) { ChatStandIn.awaitIdle(); condition() }

    private fun text(id: String, room: String, content: String, time: Long) =
        ChatMessage(id, "host", room, ChatMessage.ChatType.ChatRoom, TextMessageBody(content), time)

    /** Token login, renew on expiry, room join with history (5 then history_complete), live and private messages, replacement logout. */
    @Test
    fun loginJoinHistoryMessagesRenewAndReplacement() {
        ChatStandIn.reset()
        ImManager.sharedToken = null
        for (i in 1..7) ChatStandIn.addHistory("r1", text("h$i", "r1", "hello $i", 1000L + i))
        val im = ImManager(ApplicationProvider.getApplicationContext())
        // the callbacks come on the chat's threads, while the test reads the lists
        val room = CopyOnWriteArrayList<Map<String, Any?>>()
        val private = CopyOnWriteArrayList<Map<String, Any?>>()
        val renewals = CopyOnWriteArrayList<Boolean>()
        im.roomMessageCallback = { room.add(it) }
        im.privateMessageCallback = { private.add(it) }
        im.tokenRenewalCallback = { renewals.add(it) }

        im.connect("org#app", "u1", "tok-1")
        waitFor("connected") { im.currentState().account == "connected" }
        im.joinRoom(1L, "r1")
        waitFor("history") { room.any { it["type"] == "history_complete" } }
        assertEquals("joined", im.currentState().room)
        val history = room.filter { it["type"] == "chat" }
        assertEquals(listOf("hello 1", "hello 2", "hello 3", "hello 4", "hello 5"), history.map { it["content"] })
        assertEquals(5, room.last()["historyChatCount"])

        val gift = CustomMessageBody("gift").apply {
            params = hashMapOf("payload" to """{"gift_id":7,"gift_name":"Rose","count":3,"svga_url":"https://cdn/rose.svga"}""")
        }
        ChatStandIn.deliver(ChatMessage("g1", "fan", "r1", ChatMessage.ChatType.ChatRoom, gift, 2000L))
        ChatStandIn.deliver(ChatMessage("p1", "fan", "u1", ChatMessage.ChatType.Chat, TextMessageBody(" hi "), 2001L))
        waitFor("live messages") { room.any { it["type"] == "gift" } && private.isNotEmpty() }
        val giftMap = room.first { it["type"] == "gift" }
        assertEquals("Rose", giftMap["gift_name"])
        assertEquals(3, giftMap["count"])
        assertEquals("https://cdn/rose.svga", giftMap["animationUrl"])
        assertEquals(false, giftMap["isHistory"])
        assertEquals("hi", private[0]["content"])
        assertEquals(1, private[0]["msgType"])

        ChatStandIn.tokenWillExpire()
        waitFor("renewal asked") { renewals == listOf(false) }
        im.renewToken("tok-2")
        waitFor("renewed") { ChatStandIn.currentToken() == "tok-2" }

        var result: ImManager.ReplacementShutdownResult? = null
        im.shutdownForReplacement { result = it }
        waitFor("replacement logout") { result != null }
        assertTrue(result!!.success)
        assertFalse(result!!.stillLoggedIn)
        assertTrue(ChatStandIn.joinedRooms().isEmpty())
    }

    /**
     * History paging stops once a page holds 5 displayable messages (the second page of 60 is never
     * fetched), reveals go oldest first with the id breaking a tie, and a rejoin's new generation
     * drops the reveals still pending from the old one.
     */
    @Test
    fun historyStopsAtFiveDisplayableAndStaleGenerationIsDropped() {
        ChatStandIn.reset()
        ImManager.sharedToken = null
        // m12 and m13 share a time; the page lists m13 first.
        for (i in 1..60) ChatStandIn.addHistory("r1", text("m$i", "r1", "m$i", 1000L + i + (if (i == 12) 1 else 0)))
        val im = ImManager(ApplicationProvider.getApplicationContext())
        val room = ArrayList<Map<String, Any?>>()
        im.roomMessageCallback = { room.add(it) }
        im.connect("org#app", "u1", "tok-1")
        waitFor("connected") { im.currentState().account == "connected" }
        im.joinRoom(1L, "r1")
        waitFor("first reveal") { room.isNotEmpty() }
        val early = room.size
        // The main looper stands still until the room is joined again under a new generation.
        im.leaveRoom(2L)
        repeat(500) { if (im.currentState().room != "none") Thread.sleep(5) }
        assertEquals("none", im.currentState().room)
        im.joinRoom(3L, "r1")
        repeat(500) { if (im.currentState().room != "joined") Thread.sleep(5) }
        assertEquals("joined", im.currentState().room)
        waitFor("history complete") { room.any { it["type"] == "history_complete" } }
        val chats = room.filter { it["type"] == "chat" }.map { it["content"] }
        assertEquals(listOf("m11", "m12", "m13", "m14", "m15"), chats.drop(early))
        assertEquals(listOf(3L), room.filter { it["type"] == "history_complete" }.map { it["roomGeneration"] })
        im.shutdown()
    }

    /** The process-wide chat client keeps its first app key: another key is refused (-3) and ends terminal. */
    @Test
    fun secondAppKeyInOneProcessIsRefused() {
        ChatStandIn.reset()
        ImManager.sharedToken = null
        val first = ImManager(ApplicationProvider.getApplicationContext())
        first.connect("org#app", "u1", "tok-1")
        waitFor("connected") { first.currentState().account == "connected" }
        val second = ImManager(ApplicationProvider.getApplicationContext())
        second.connect("org#other", "u2", "tok-2")
        waitFor("refused") { second.currentState().account == "terminal" }
        assertEquals("org#app", ImManager.sharedToken)
        first.shutdown()
        second.shutdown()
    }
}
