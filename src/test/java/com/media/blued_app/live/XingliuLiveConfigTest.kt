/*
 * Fetches the live config from the stub server twice with one XingliuLive. The first answer is
 * accepted. The second is refused after the stub's seed is changed to another vendor app id. After
 * each fetch the test checks enabled, remoteConfig and the prefs cache, and whether a new instance
 * on the same Application starts from the cached config.
 */
package com.media.blued_app.live

import com.media.blued_app.net.waitFor
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowVMRuntime
import stubs.server.StubServer

/** The live config from the stub (https, the pom's live.config.endpoint setting). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XingliuLiveConfigTest {

    /**
     * fetchConfig reports through a callback, so waitFor runs the main looper until the callback
     * has set result; if it never does, waitFor fails the test.
     */
    private fun fetch(live: XingliuLive): Boolean {
        var result: Boolean? = null
        live.fetchConfig { result = it }
        waitFor("config") { result != null }
        return result!!
    }

    @Test
    fun acceptedConfigIsCachedAndARefusedOneIsNot() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The device is presented as arm64-v8a before any XingliuLive is built, as
        // presentArm64Device does.
        ShadowVMRuntime.setIs64Bit(true)
        ShadowBuild.setSupportedAbis(arrayOf("arm64-v8a"))
        val server = StubServer.start(0)
        try {
            val live = XingliuLive(app)
            assertTrue(fetch(live))
            assertTrue(live.enabled)
            assertEquals("dark", live.remoteConfig.entry.theme)
            // Cached for this request scope: a new instance starts from it before any fetch.
            assertEquals(live.scopeKey, live.prefs.getString("scope", null))
            assertNotNull(XingliuLive(app).remoteConfig)

            // The server now answers for another vendor app: allows() refuses it and the cache empties.
            server.state().seed.getAsJsonObject("live").getAsJsonObject("configs")
                .getAsJsonObject(XingliuLive.JW_CODE).addProperty("vendorAppId", "OTHER_VENDOR")
            assertFalse(fetch(live))
            assertFalse(live.enabled)
            assertNull(live.remoteConfig)
            // After the refusal the cached config is an empty string rather than a missing key, so
            // getString returns "" and not the null default.
            assertEquals("", live.prefs.getString("config", null))
            assertNull(XingliuLive(app).remoteConfig)
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop()
        }
    }
}
