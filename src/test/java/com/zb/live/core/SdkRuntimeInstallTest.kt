/*
 * Checks that SdkRuntime.install, called with a config and theme, registers one network callback
 * stamped with the current runtime generation, and that feeding it an available, validated network
 * lets domain resolution reach the stub server. Once the resolved base URL shows up, the test
 * reads the theme and package entry URL, then signs in through the wired auth manager and checks
 * that the session request reached the gateway. The stub server starts when the test instance is
 * built and is stopped afterwards through stopOnceChatLockIsFree.
 */
package com.zb.live.core

import com.media.blued_app.net.waitFor
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.zb.live.core.internal.NetworkRecoveryCallback
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.sdk.LiveConfig
import com.zb.live.sdk.LiveTheme
import com.zb.live.sdk.stopOnceChatLockIsFree
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.LiveGateway
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkRuntimeInstallTest {
    /**
     * Started in a field initializer, so the server is up before install runs in the test method.
     */
    private val server = StubServer.start()

    @After
    fun tearDown() = stopOnceChatLockIsFree(server)

    @Test
    fun installWiresManagersResolvesDomainsAndSignsIn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // As LiveSDK.initialize calls it.
        SdkRuntime.install(app.applicationContext, LiveConfig("app1", "42", "secret", false), LiveTheme.DARK)

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // single() fails the test if install registered no NetworkRecoveryCallback, or more than
        // one.
        val callback = shadowOf(connectivity).networkCallbacks.filterIsInstance<NetworkRecoveryCallback>().single()
        // Equal generations show that the callback belongs to this install and not to an earlier
        // runtime.
        assertEquals(SdkRuntime.runtimeGeneration.get(), callback.generation)
        // A validated default network opens the HTTP gate.
        val network = connectivity.activeNetwork!!
        callback.onAvailable(network)
        // A fresh ShadowNetworkCapabilities carries no capabilities, so INTERNET and VALIDATED are
        // both added before the change is delivered.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        callback.onCapabilitiesChanged(network, caps)

        // Resolution finishes asynchronously after the network callbacks, so the test polls until
        // the router's base URL is non-blank.
        waitFor("domain resolved") { SdkRuntime.domainRouter.endpoint.baseUrl.isNotBlank() }
        assertEquals(server.tlsBaseUrl(), SdkRuntime.domainRouter.endpoint.baseUrl)
        assertEquals(LiveTheme.DARK, SdkRuntime.theme)
        assertTrue(SdkRuntime.packages.getEntryUrl().endsWith("/index.html"))

        // The wired gateway client signs in and speaks to the resolved domain.
        SdkRuntime.auth.ensureValidAccessToken()
        // The app id is the one the stub server's session answer carries, stored by the token
        // store.
        assertEquals("stub-rtc-app", SdkRuntime.tokenStore.appId)
        assertTrue(LiveGateway.current.requests.contains("POST /user/api/v1/auth/session"))
    }
}
