package com.media.blued_app.ui.mh

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.drake.brv.utils.BRV
import com.google.gson.JsonObject
import com.media.blued_app.net.RequestRepository
import com.media.common.base.data.Line
import com.media.common.base.net.NetFactory
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import com.media.blued_app.net.systemInfoWithCaptcha

/**
 * The comics screens' tests: the stub server on loopback, the app's line pointed at it and a
 * guest session opened through system/info, as WelcomeActivity leaves them.
 */
class ComicsRig {
    val app: Application = ApplicationProvider.getApplicationContext()
    val server: StubServer

    init {
        Utils.init(app)
        BRV.b = 2 // the row variable BluedApp sets
        MMKV.initialize(app)
        MMKV.defaultMMKV().clearAll()
        server = StubServer.start()
        NetFactory.config.saveAvailableLink(Line("", server.baseUrl() + "/"))
        RequestRepository.resetService()
        runBlocking { systemInfoWithCaptcha(server) }
    }

    /** The signed-in guest as the server keeps it. */
    val user: JsonObject
        get() = server.state().users.getValue(server.state().sessions.values.last().uid)

    fun stop() = server.stop()

    /** Runs the main looper until [done] holds, letting the requests' threads answer. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what (last toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()})", done())
    }

    /** Clicks are debounced (500 ms of wall time) by the app's click helpers. */
    fun pause() = Thread.sleep(550)
}
