package com.media.blued_app.ui.mh

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.drake.brv.utils.BRV
import com.google.gson.JsonObject
import com.media.blued_app.net.startStubAsGuest
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The comics screens' tests: the stub server on a free port as the app's line and a guest
 * session past the captcha, as WelcomeActivity leaves them.
 */
class ComicsRig {
    val app: Application = ApplicationProvider.getApplicationContext()
    val server: StubServer

    init {
        BRV.b = 2 // the row variable BluedApp sets
        server = startStubAsGuest()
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
