package com.zb.live.core

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zb.live.core.auth.AuthManager
import com.zb.live.core.auth.TokenStore
import com.zb.live.core.client.DomainRouter
import com.zb.live.core.internal.AwaitHttpNetworkReady
import com.zb.live.core.internal.BaseUrlProvider
import com.zb.live.core.internal.DomainRecoveryCallback
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.internal.SdkRuntimeInstall5
import com.zb.live.core.internal.SdkRuntimeInstall7
import com.zb.live.core.internal.SdkRuntimeInstall9
import com.zb.live.core.network.ApiClient
import com.zb.live.core.network.ApiException
import com.zb.live.core.runtime.PackageRuntime
import com.zb.live.sdk.LiveConfig
import java.io.File
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import com.zb.live.core.log.LiveLog
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.LiveGateway
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveCoreTest {
    private lateinit var server: StubServer
    private lateinit var gateway: LiveGateway
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The stub server is the bootstrap (setting live.bootstrap.urls) and api domain 1.
        server = StubServer.start()
        gateway = LiveGateway.current
        gateway.addDomain()
    }

    @After
    fun tearDown() {
        gateway.stopDomains()
        server.stop()
    }

    private fun router() = DomainRouter(context, "https://api.live-service.example", true, null, null) { true }

    @Test
    fun firstHealthyDomainWins_cacheReused_recoverMovesOn() = runBlocking {
        // Priority 0 is listed but nothing answers there; the first healthy one by priority wins.
        gateway.extraApiDomains.add("https://127.0.0.1:1")
        val router = router()
        router.ensureResolved()
        assertEquals(gateway.url(0), router.endpoint.baseUrl)

        // The bootstrap is gone: a new router still resolves from the unexpired cached list.
        server.stop()
        val cached = router()
        cached.ensureResolved()
        assertEquals(gateway.url(1), cached.endpoint.baseUrl)

        // recover() after a network failure of the active domain picks another one.
        assertTrue(router.recover(router.endpoint, 8_000L))
        assertEquals(gateway.url(1), router.endpoint.baseUrl)

        // Once the cached list is older than a day it is no longer used.
        context.getSharedPreferences("live_sdk_client_config", Context.MODE_PRIVATE).edit()
            .putLong("client.domains_saved_at", System.currentTimeMillis() - 25 * 3_600_000L).commit()
        val expired = router()
        assertTrue(runCatching { expired.ensureResolved() }.exceptionOrNull() is IOException)
    }

    @Test
    fun envelopeBearer401RefreshFailoverAndUpload() {
        val router = router()
        SdkRuntime.networkReadiness.markReady()
        // Wired as SdkRuntime.install wires the gateway client.
        val store = TokenStore(context)
        val auth = AuthManager(
            LiveConfig("app1", "42", "secret"),
            store,
            BaseUrlProvider(router),
            SdkRuntimeInstall5(router),
            SdkRuntimeInstall7(router),
            SdkRuntimeInstall9(router),
            DomainRecoveryCallback(router),
        )
        val first = auth.callGateway("GET", "/room/api/v1/recommend", org.json.JSONObject().put("page", 1))
        assertEquals(0, first.getInt("code"))
        assertEquals(10, first.getJSONObject("data").getJSONArray("list").length())
        // Signed in with a session of this server (a runtime left by an earlier test may call it too,
        // so the session is checked by its token rather than by counting requests).
        val token = store.accessToken
        assertTrue(gateway.isToken(token))

        // A 401 fetches a new session and the request is repeated once.
        gateway.unauthorizedOnce.add("/room/api/v1/following")
        assertEquals(0, auth.callGateway("GET", "/room/api/v1/following").getInt("code"))
        assertNotEquals(token, store.accessToken)
        assertTrue(gateway.isToken(store.accessToken))

        // The active domain stops answering: the GET is re-sent to the next domain.
        server.stop()
        assertEquals(0, auth.callGateway("GET", "/room/api/v1/rooms/1001/access-status").getInt("code"))
        assertEquals(gateway.url(1), router.endpoint.baseUrl)

        // With logging on (a debuggable config), the upload's answer is written to the log.
        LiveLog.enabled = true
        val file = File(context.cacheDir, "shot.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val uploaded = try { auth.uploadFile(file, "chat", "image/jpeg") } finally { LiveLog.enabled = false }
        assertEquals(4, gateway.uploads.getValue(uploaded.getString("path")).size)
        assertTrue(ShadowLog.getLogsForTag("POST").any { it.msg.startsWith(gateway.url(1)) && it.msg.contains("upload") })

        // An error status whose body has no code fails: the status stands for the code.
        val refused = assertThrows(ApiException::class.java) {
            ApiClient.unwrapData(org.json.JSONObject().put("message", "busy").put("_httpStatus", 503))
        }
        assertEquals(503, refused.code)
    }

    @Test
    fun tokensAndChatCredentialsSurviveRestart() {
        val store = TokenStore(context)
        store.saveAccessToken(3600, "tok-1", "42")
        store.saveRtcIdentity("rtc-app", "", "777")
        assertTrue(store.saveChatCredentials(1_900_000_000, "key#app", "u42", "chat-tok"))

        val restarted = TokenStore(context)
        assertEquals("tok-1", restarted.accessToken)
        assertFalse(restarted.isTokenExpired())
        assertEquals("rtc-app", restarted.appId)
        assertEquals("777", restarted.uidText)
        assertTrue(restarted.hasChatCredentials())
        assertEquals("u42", restarted.chatUserId)
        assertEquals("chat-tok", restarted.agoraUserToken)
    }

    @Test
    fun entryFromLocalPackage_silentUpdateChecksSha256() {
        val runtime = PackageRuntime(context, { gateway.url(0) })
        val bundled = runtime.getEntryUrl()
        assertTrue(bundled, bundled.startsWith("file://") && bundled.endsWith("/packages/1.0.0/index.html"))

        gateway.packageVersion = "1.1.0"
        gateway.packageVersionCode = 2
        gateway.packageHtml = "<html><body>v1.1.0</body></html>"
        runtime.runSilentUpdate()
        val updated = runtime.getEntryUrl()
        assertTrue(updated, updated.endsWith("/packages/1.1.0/index.html"))
        assertEquals(gateway.packageHtml, File(updated.removePrefix("file://")).readText())

        // A package whose digest differs from package_sha256 is not installed.
        gateway.packageVersion = "1.2.0"
        gateway.packageVersionCode = 3
        gateway.packageShaOverride = "0".repeat(64)
        val next = PackageRuntime(context, { gateway.url(0) })
        next.runSilentUpdate()
        assertTrue(next.getEntryUrl().endsWith("/packages/1.1.0/index.html"))
    }
}
