/*
 * Exercises RtcManager against RtcStandIn, which is reset before each test. Work posted by the
 * manager is drained with idle() before the engine's connections are read. The first test covers
 * an audience join, a token swap on the same channel, the ticket and app-access audio gates, the
 * ticket video mask and two-stage teardown. The second covers the feed preview pool's cap,
 * eviction and promotion. The third covers how an engine error before the join completes and error
 * 109 are reported.
 */
package com.zb.live.rtc

import android.app.Application
import android.os.Looper
import android.view.TextureView
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import io.agora.rtc2.RtcStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RtcManagerTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // A reset engine keeps counts such as exConnectionCount, and the null engine after stop,
        // independent of earlier tests.
        RtcStandIn.reset()
    }

    /**
     * Runs every task already queued on the main looper, so the results of posted joins and mutes
     * can be read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Audience join, same-channel switch by token renew, canvas + first frame, ticket/app-access gates, stop. */
    @Test
    fun audienceJoinRenewGatesAndTeardown() {
        val rtc = RtcManager(context)
        val container = FrameLayout(context)
        rtc.attachContainer(container)
        val active = ArrayList<Int>()
        rtc.onHostStreamActive = { active.add(it) }
        RtcStandIn.publishHost("ch-1", 501)

        // A fresh join returns false, while the same call on the channel already playing returns
        // true at the next join.
        assertFalse(rtc.joinAudience(9, 501, "room-1", "ch-1", "tok-a", "app"))
        idle()
        val conn = RtcStandIn.current().defaultConnection()
        assertTrue(conn.joined)
        assertEquals(listOf(501), active)
        val canvas = conn.viewOf(501)
        assertTrue(canvas is TextureView)
        // The TextureView sits in an inner FrameLayout whose parent is the attached container.
        assertSame(container, (canvas.parent as FrameLayout).parent)

        // Entering the room on the channel already playing only swaps the token.
        assertTrue(rtc.joinAudience(9, 501, "room-1", "ch-1", "tok-b", "app"))
        idle()
        assertEquals("tok-b", conn.token)
        // The same connection object shows the channel was not left and rejoined.
        assertSame(conn, RtcStandIn.current().defaultConnection())

        rtc.setTicketAudioMuted("room-1", true)
        idle()
        // The ticket gate mutes only the host's audio and leaves video on.
        assertFalse(conn.audioOn(501))
        assertTrue(conn.videoOn(501))
        rtc.setTicketAudioMuted("room-1", false)
        // Ticket mute is cleared first, yet audio stays off because the app-access gate alone is
        // enough to mute.
        rtc.setAppAccessAudioMuted("room-1", true)
        idle()
        assertFalse(conn.audioOn(501))
        rtc.setAppAccessAudioMuted("room-1", false)
        idle()
        // Audio returns only once both gates are cleared.
        assertTrue(conn.audioOn(501))

        rtc.setTicketVideoMasked("room-1", true)
        // The mask is read without idle(), so setTicketVideoMasked takes effect at once.
        assertTrue(rtc.isVideoMasked())
        rtc.setTicketVideoMasked("room-1", false)
        assertFalse(rtc.isVideoMasked())

        // stopAll leaves the channel but keeps the engine, while stop at the next step releases it
        // and current() becomes null.
        rtc.stopAll()
        idle()
        assertFalse(conn.joined)
        assertNotNull(RtcStandIn.current())
        rtc.stop()
        idle()
        assertNull(RtcStandIn.current())
    }

    /** At most three warm Ex previews, LRU eviction, promotion of a warm one to the main stream. */
    @Test
    fun feedPreviewPoolEvictsAndPromotes() {
        val rtc = RtcManager(context)
        rtc.attachContainer(FrameLayout(context))
        val active = ArrayList<Int>()
        rtc.onHostStreamActive = { active.add(it) }
        for (i in 1..4) RtcStandIn.publishHost("ch-$i", 600 + i)
        for (i in 1..4) {
            // Each preload gets its own TextureView and an idle() afterwards, so the order of the
            // preloads fixes which one is oldest.
            rtc.preloadFeedSecondary("r$i", "ch-$i", "t$i", "app", 0, 600 + i, TextureView(context))
            idle()
        }
        val engine = RtcStandIn.current()
        // Four preloads leave three Ex connections: r1, the oldest, was evicted and its channel
        // has no connection left.
        assertEquals(3, engine.exConnectionCount())
        assertFalse(rtc.isFeedActive("r1"))
        assertTrue(engine.connectionsOn("ch-1").isEmpty())
        assertTrue(rtc.isFeedWarm("r2") && rtc.isFeedWarm("r3") && rtc.isFeedWarm("r4"))
        // Warm previews keep the host's audio muted.
        assertFalse(engine.connectionsOn("ch-3")[0].audioOn(603))

        assertTrue(rtc.tryPromoteFeedSecondary("r3"))
        idle()
        // Promotion reports the promoted host through onHostStreamActive and makes r3 the primary
        // join.
        assertEquals(listOf(603), active)
        assertTrue(rtc.isPrimaryJoinedFor("r3"))
        assertTrue(engine.connectionsOn("ch-3")[0].audioOn(603))
        // Only the promoted stream is unmuted, while r4 stays a muted warm preview.
        assertFalse(engine.connectionsOn("ch-4")[0].audioOn(604))
    }

    /** An engine error before the join completes fails the join; error 109 is traced as an invalid token. */
    @Test
    fun errorBeforeJoinFailsJoinAndTokenErrorIsTraced() {
        val rtc = RtcManager(context)
        rtc.attachContainer(FrameLayout(context))
        val failed = ArrayList<String>()
        val log = ArrayList<String>()
        rtc.onJoinFailed = { failed.add(it) }
        rtc.onLog = { log.add(it) }
        // The engine will refuse this token, so the join fails before completing.
        RtcStandIn.rejectToken("tok-bad")

        rtc.joinAudience(9, 501, "room-1", "ch-1", "tok-bad", "app")
        idle()
        assertFalse(rtc.isJoined)
        // The refused join reaches onJoinFailed as error 110, and no token-invalid trace is logged
        // for it.
        assertEquals(listOf("agora error 110"), failed)
        assertFalse(log.any { it.startsWith("RTC_TOKEN_INVALID") })

        // The handler is driven directly with 109, and the trace names room-1, the room of the
        // failed join.
        RtcManagerEventHandler(rtc).onError(109)
        assertTrue(log.contains("RTC_TOKEN_INVALID room=room-1 err=109"))
    }
}
