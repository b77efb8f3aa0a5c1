/*
 * Runs RequestRepository and the reporting helpers against a stub server on a new port, with the
 * default MMKV cleared first. Test b checks that requests wait behind the readiness gate until a
 * verified system/info stores the token. It also checks that channel attribution locks on the
 * candidate sent then and only records a later, different one as a conflict. Test c checks that
 * behaviour logs and playback history reach the server only while a token is stored.
 */
package com.media.blued_app.net

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.media.blued_app.GlobalData
import com.media.blued_app.attribution.AttributionStatus
import com.media.blued_app.attribution.ChannelAttribution
import com.media.blued_app.utils.BuryUtils
import com.media.blued_app.utils.PlaybackHistoryReporter
import com.media.common.base.data.Line
import com.media.common.base.net.NetFactory
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServer

/**
 * The net layer against the stub server. RequestRepository's readiness gate is process-wide and
 * opens once, so the methods run in name order: the gate is seen closed only before b's system/info.
 * The instrumented package gives this class a sandbox of its own, so no other test has opened it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.media.blued_app.net"])
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class NetLayerTest {
    private lateinit var app: Application
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        Utils.init(app)
        MMKV.initialize(app)
        // Clearing the default store drops anything an earlier method saved there, so each method
        // starts without it.
        MMKV.defaultMMKV().clearAll()
        server = StubServer.start(0)
        // Each method's server listens on a port chosen by start(0), so its base URL is saved as
        // the line and the service is reset before any request.
        NetFactory.config.saveAvailableLink(Line("", server.baseUrl() + "/"))
        RequestRepository.resetService()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun b_systemInfoStoresTokenOpensGateAndSettlesAttribution() = runBlocking {
        val attribution = ChannelAttribution.context
        // Candidate promo01 with nothing confirmed or locked, so a channel that ends up locked can
        // only come from this candidate.
        attribution.state = attribution.state.copy(candidate = "promo01", confirmedChannel = "", locked = false, diagnostic = "")
        assertFalse(RequestRepository.isInitialized())
        // user/info starts while the gate is closed; the 300 ms delay would be enough for it to
        // finish if it were not held back.
        val userInfo = async { RequestRepository.post<Any>("user/info").first() }
        delay(300)
        assertFalse("user/info waits for system/info", userInfo.isCompleted)

        // Until a captcha is passed the answer says is_verify false: nothing is stored, the gate stays shut.
        RequestRepository.request("system/info", hashMapOf()).first()
        assertNull(GlobalData.storedToken2)
        assertFalse(RequestRepository.isInitialized())
        // Requests system/captcha, reads the answer the stub drew, then sends system/info with key
        // and answer.
        systemInfoWithCaptcha(server)

        // The captcha passed; channel_code and trace id were sent.
        val session = server.state().sessions.getValue(GlobalData.storedToken2!!.accessToken)
        assertTrue(session.verified)
        assertEquals("promo01", session.channel)
        val token = GlobalData.storedToken2!!
        assertEquals(session.token, token.accessToken)
        assertEquals("promo01", token.getTokenValue())
        assertNotNull(GlobalData.systemInfo2)
        assertTrue(RequestRepository.isInitialized())
        // With the gate open, the pending user/info must now finish within 5 s.
        withTimeout(5000) { userInfo.await() }
        attribution.state.run {
            assertTrue(locked)
            assertEquals("promo01", confirmedChannel)
            assertEquals(AttributionStatus.attributed, status)
            assertEquals("", diagnostic)
        }

        // A later candidate that differs from the locked channel is reported, not taken.
        attribution.state = attribution.state.copy(candidate = "promo02")
        // A second system/info with candidate promo02 leaves promo01 confirmed, sets the
        // diagnostic and writes a log line under the ChannelAttribution tag.
        RequestRepository.request("system/info", hashMapOf()).first()
        assertEquals("attribution_conflict", attribution.state.diagnostic)
        assertEquals("promo01", attribution.state.confirmedChannel)
        assertTrue(ShadowLog.getLogsForTag("ChannelAttribution").any { it.msg.startsWith("attribution_conflict") })
    }

    @Test
    fun c_behaviourLogAndHistoryAreSentOnlyWithAStoredToken() = runBlocking {
        // This method gets a new server, so it passes the captcha again to get a verified session
        // and a token the stub knows.
        systemInfoWithCaptcha(server)
        val token = GlobalData.storedToken2!!

        // With no stored token, neither report may reach the server within the 500 ms that follow.
        GlobalData.setStoredToken(null)
        BuryUtils.sendLog("enter_app")
        // 90_500 arrives at the server as time 90.
        PlaybackHistoryReporter.reportPlayback(90_500, "v1", "l1")
        delay(500)
        assertTrue(server.state().logs.isEmpty())
        assertTrue(server.state().history.isEmpty())

        GlobalData.setStoredToken(token)
        BuryUtils.sendLog("enter_app")
        PlaybackHistoryReporter.reportPlayback(90_500, "v1", "l1")
        withTimeout(5000) {
            // Both reports are sent off the test thread, so the server state is polled every 20 ms
            // for up to 5 s.
            while (server.state().logs.isEmpty() || server.state().history.isEmpty()) delay(20)
        }
        assertEquals("enter_app", server.state().logs.single().get("act").asString)
        server.state().history.single().run {
            assertEquals(token.userId, get("uid").asString)
            assertEquals(90, get("time").asInt)
            assertEquals("l1", get("link_id").asString)
        }
    }
}
