package com.media.blued_app.ui.mine

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.media.blued_app.GlobalData
import com.media.blued_app.entity.Token
import com.media.blued_app.net.RequestRepository
import com.media.common.base.data.Line
import com.media.common.base.net.NetFactory
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration
import com.media.blued_app.net.systemInfoWithCaptcha

/**
 * The Mine tests' common start: a fresh store, the stub server as the app's line, system/info
 * passed (a guest session, captcha done), and optionally a seeded account signed in.
 */
object MineRig {
    lateinit var server: StubServer

    fun start(): StubServer {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Utils.init(app)
        MMKV.initialize(app)
        MMKV.defaultMMKV().clearAll()
        server = StubServer.start(0)
        NetFactory.config.saveAvailableLink(Line("", server.baseUrl() + "/"))
        RequestRepository.resetService()
        runBlocking { systemInfoWithCaptcha(server) }
        // The device counts as having passed the captcha (the start path's own test covers it).
        server.state().sessions.values.forEach { it.verified = true }
        return server
    }

    /** Signs a seeded account in as a login would: a session of its own and its token stored. */
    fun signIn(uid: String) {
        val session = server.state().newSession(uid)
        session.verified = true
        GlobalData.setStoredToken(Token(session.token, session.refreshToken, uid, uid, null, null, session.expiresAt))
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }
}
