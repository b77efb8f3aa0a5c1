package com.media.blued_app.ui

import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import com.media.blued_app.BluedApp
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.dialog.VerifyDialog
import com.media.common.base.net.NetFactory
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer
import java.net.ServerSocket

/**
 * The start as the launcher activity runs it: the lines are pinged (a dead first one skipped), system/info
 * asks the captcha, the answered captcha brings the start ad and its countdown, and its enter button
 * opens MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    private val server = StubServer.start(0)

    @After
    fun tearDown() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun pingCaptchaAndStartAdEnterMain() {
        val app = ApplicationProvider.getApplicationContext<BluedApp>()
        MMKV.defaultMMKV().clearAll()
        val dead = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        val meta = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
        meta.putString("DEFAULT_LINKS", "http://127.0.0.1:$dead/")
        meta.putString("SPECIFIED_LINKS", server.baseUrl() + "/")

        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        var dialog: VerifyDialog? = null
        waitFor {
            dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as VerifyDialog?
            dialog?.view != null && server.state().captchas.isNotEmpty()
        }
        assertEquals(server.baseUrl() + "/", NetFactory.config.availableLinks.url)
        dialog!!.requireView().findViewById<EditText>(R.id.ed).setText(server.state().captchas.values.last())
        dialog!!.requireView().findViewById<android.view.View>(R.id.sumbit).performClick()

        val enter = activity.findViewById<TextView>(R.id.tv_time)
        waitFor { enter.text == activity.getString(R.string.enter) }
        assertTrue(activity.findViewById<android.view.View>(R.id.banner).isVisible)
        assertTrue(server.state().sessions.getValue(GlobalData.storedToken2!!.accessToken).verified)
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())

        enter.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
