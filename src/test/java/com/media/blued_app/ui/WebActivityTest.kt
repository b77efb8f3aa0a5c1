/*
 * Runs WebActivity under Robolectric against a local StubServer. The test first reads the stub's
 * game page over plain HTTP, then starts the activity with that URL and works the WebView through
 * its shadow. It feeds the WebView client's callbacks by hand and calls the bridge object
 * directly, so each assertion reads state left by the previous step. setUp initialises the
 * utilities and MMKV, then stores a token; tearDown stops the server after each test.
 */
package com.media.blued_app.ui

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.entity.Token
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** The in-app H5 page: the stub's page loads, and its "Android" bridge answers the page's calls. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebActivityTest {
    /**
     * Started fresh in setUp and stopped in tearDown; its baseUrl prefixes every URL the test
     * builds or expects.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Utils.init(app)
        MMKV.initialize(app)
        server = StubServer.start(0, 0)
        // The token's first two fields, acc and ref, are what the bridge later reports joined as
        // acc_ref.
        GlobalData.setStoredToken(Token("acc", "ref", "10001", "10001", "official", "official", 0))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun pageLoadsAndBridgeAnswersOnlyItsOrigin() {
        val page = server.baseUrl() + "/web/game"
        // The markup is read straight from the stub, apart from the WebView, so the page's call to
        // the bridge is checked in the HTML itself.
        val html = (URL(page).openConnection() as HttpURLConnection).inputStream.readBytes().decodeToString()
        assertTrue(html.contains("Android.getUserInfoFromAndroid()"))

        val controller = Robolectric.buildActivity(
            WebActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), WebActivity::class.java).putExtra(WebActivity.KEY_URL, page)
        ).setup()
        val activity = controller.get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(webView)
        // The activity loads the given URL with navBarHeight=25 appended as a query, and the
        // expected string pins that exact form.
        assertEquals("$page?navBarHeight=25", shadow.lastLoadedUrl)
        // A failing image of the page leaves the page in place.
        val image = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("$page/missing.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadow.webViewClient.onReceivedError(webView, image, object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND
            override fun getDescription() = "not found"
        })
        // The loaded URL is unchanged, so an error for a request outside the main frame causes no
        // reload and no error page load.
        assertEquals("$page?navBarHeight=25", shadow.lastLoadedUrl)

        val bridge = shadow.getJavascriptInterface("Android") as WebActivity.MyJavascriptInterface
        // The page start is fed by hand to set which page the bridge treats as current; this
        // same-origin URL lets getUserInfoFromAndroid return the user JSON.
        shadow.webViewClient.onPageStarted(webView, "$page?navBarHeight=25", null)
        val user = JSONObject(bridge.getUserInfoFromAndroid())
        assertEquals("acc_ref", user.getString("token"))
        assertTrue(user.getString("device_id").isNotEmpty())
        // A page of another origin gets nothing.
        shadow.webViewClient.onPageStarted(webView, "http://other.example/game", null)
        // After a start on another origin the same bridge returns an empty object, so the origin
        // check follows the last started page on every call.
        assertEquals("{}", bridge.getUserInfoFromAndroid())

        // jumpAd hands the URL to an external ACTION_VIEW intent instead of loading it in the
        // WebView.
        bridge.jumpAd(server.baseUrl() + "/ads/game")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse(server.baseUrl() + "/ads/game"), opened.data)

        // "finish" asks first; confirming closes the page.
        bridge.jumpIntent("finish")
        // The confirmation dialog appears only after the main looper runs, so the looper is
        // drained before the dialog is looked up by its tag.
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("official") as BaseDialog
        assertEquals("确定要退出吗?", dialog.requireView().findViewById<TextView>(R.id.txtContent).text.toString())
        dialog.requireView().findViewById<TextView>(R.id.btnConfirm).performClick()
        assertTrue(activity.isFinishing)
    }
}
