package com.zb.live.sdk

import com.media.blued_app.net.waitFor
import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.live.host.app.res.R
import com.opensource.svgaplayer.SVGAImageView
import com.zb.live.core.internal.SdkRuntime
import com.zb.live.core.runtime.RuntimeVersionInfo
import com.zb.live.web.LiveBridge
import com.zb.live.web.LiveGestureFrameLayout
import com.zb.live.web.LivePageLoadGuard
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveContainerTest {
    private val server = StubServer.start()
    private var balance: WalletBalance? = null

    @After
    fun tearDown() = stopOnceChatLockIsFree(server)

    @Test
    fun embeddedContainerLoadsLocalH5EntryWithBridgeAndCloseTearsItDown() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The host signs the viewer in under the app user's account id, as XingliuLive does (the seed's demo user, 200 coins).
        LiveSDK.initialize(app, LiveConfig("app1", "A10001", "secret", false), LiveTheme.DARK)
        assertTrue(LiveSDK.isInitialized)
        LiveSDK.getWalletBalance(object : WalletBalanceCallback {
            override fun onResult(code: Int, message: String, balance: WalletBalance) {
                if (code == 0) this@LiveContainerTest.balance = balance
            }
        })

        // As the host does: it finishes its activity when the container asks to close.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        LiveSDK.setContainerCallback(object : LiveContainerCallback {
            override fun onRequestClose() = host.get().finish()
            override fun onModeChanged(mode: String) = Unit
            override fun onHostTabSwitchRequested(direction: LiveTabDirection) = Unit
            override fun onPageLevelChanged(level: LivePageLevel) = Unit
        })
        val fragment = LiveSDK.createFragment(LiveTheme.DARK) as LiveContainerFragment
        host.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, "live").commitNow()

        // The entry is resolved off the main thread, then loaded on it.
        val shadowWebView = shadowOf(fragment.webView)
        waitFor("entry loaded") { shadowWebView.lastLoadedUrl != null }
        waitFor("balance") { balance != null }
        assertEquals(200L, balance?.availableCoins)
        val entry = SdkRuntime.packages.getEntryUrl()
        assertEquals(entry, shadowWebView.lastLoadedUrl)
        // The local package installed from assets/live_h5, with its manifest's version on the bridge.
        val index = File(Uri.parse(entry).path!!)
        assertEquals("index.html", index.name)
        assertTrue(File(index.parentFile, "manifest.json").isFile)
        assertEquals("1.0.0", fragment.bridge.versionInfo.h5Version)
        val bridge = shadowWebView.getJavascriptInterface("NativeBridge")
        assertTrue(bridge is LiveBridge)
        assertSame(fragment.bridge, bridge)
        assertSame(fragment, SdkRuntime.ownerRef?.get())

        // A gift the page plays shows in the container's gift layer, the one the attach handed the gift manager.
        val gift = File(app.cacheDir, "rose.svga").apply { writeBytes(ByteArray(64) { 2 }) }
        val params = JSONObject().put("url", gift.absolutePath).put("full_screen", true)
        fragment.bridge.postMessage(JSONObject().put("action", "gift_play").put("params", params).toString())
        val layer = fragment.requireView().findViewById<ViewGroup>(R.id.live_gift_container)
        waitFor("gift in the container") { (0 until layer.childCount).any { layer.getChildAt(it) is SVGAImageView } }

        LiveSDK.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.get().isFinishing)
        host.pause().stop().destroy()
        assertTrue(shadowWebView.wasDestroyCalled())
        assertNull(SdkRuntime.ownerRef)
        assertNull(SdkRuntime.bridgeBinding)
        assertNull(SdkRuntime.roomCoordinator)
    }

    /** Back walks the page's history; the keyboard reaches the container; a second container leaves the owner's callbacks. */
    @Test
    fun backKeyboardAndASecondContainerServeTheOwner() {
        LiveSDK.initialize(ApplicationProvider.getApplicationContext(), LiveConfig("app1", "A10001", "secret", false), LiveTheme.DARK)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val manager = host.get().supportFragmentManager
        val fragment = LiveSDK.createFragment(LiveTheme.DARK) as LiveContainerFragment
        manager.beginTransaction().add(android.R.id.content, fragment, "live").commitNow()
        val shadowWebView = shadowOf(fragment.webView)
        waitFor("entry loaded") { shadowWebView.lastLoadedUrl != null }

        // The page declines back and has history: the WebView goes back
        shadowWebView.setCanGoBack(true)
        assertTrue(fragment.dispatchBack())
        shadowWebView.lastEvaluatedJavascriptCallback.onReceiveValue("\"0\"")
        assertEquals(1, shadowWebView.goBackInvocations)

        // The soft keyboard's insets block the pager
        val keyboard = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300)).build()
        ViewCompat.dispatchApplyWindowInsets(fragment.requireView().findViewById(R.id.live_root), keyboard)
        assertTrue(fragment.imeBlocksPager)

        // A second container fails the owner claim; taking it down leaves the owner's callbacks
        val second = LiveContainerFragment.newInstance(LiveTheme.DARK)
        manager.beginTransaction().add(android.R.id.content, second, "second").commitNow()
        manager.beginTransaction().remove(second).commitNow()
        assertSame(fragment, SdkRuntime.ownerRef?.get())
        assertNotNull(SdkRuntime.onBridgeEvent)

        LiveSDK.close()
        shadowOf(Looper.getMainLooper()).idle()
        host.pause().stop().destroy()
    }

    /** The host signs another user in within the process; the session stored for the one before isn't used. */
    @Test
    fun anotherHostUserSignsInAnew() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        for ((uid, coins) in listOf("A10001" to 200L, "A10002" to 1000L)) {
            LiveSDK.initialize(app, LiveConfig("app1", uid, "secret", false), LiveTheme.DARK)
            balance = null
            LiveSDK.getWalletBalance(object : WalletBalanceCallback {
                override fun onResult(code: Int, message: String, balance: WalletBalance) {
                    this@LiveContainerTest.balance = balance
                }
            })
            waitFor("balance of $uid") { balance != null }
            assertEquals(coins, balance?.availableCoins)
        }
    }

    /** The page-load overlay offers retry again when the retried load fails too. */
    @Test
    fun failedRetryOffersRetryAgain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val guard = LivePageLoadGuard(LiveGestureFrameLayout(activity), false, { RuntimeVersionInfo() }, { it(false) }, {}, {}, {})
        guard.showFailure()
        val retry = guard.guardLayout.getChildAt(1)
        retry.performClick()
        guard.showFailure()
        assertEquals(View.VISIBLE, retry.visibility)
    }
}
