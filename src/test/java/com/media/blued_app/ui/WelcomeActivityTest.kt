package com.media.blued_app.ui

import com.media.blued_app.net.waitFor
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import com.media.blued_app.BluedApp
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.arialyy.aria.core.Aria
import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.datapluse.analyticssdk.entity.AppInstallEvent
import com.media.blued_app.dialog.DownloadProgressDialog
import com.media.blued_app.dialog.UpgradeDialog
import com.media.blued_app.dialog.VerifyDialog
import com.media.blued_app.net.startStubAsGuest
import com.media.common.base.net.NetFactory
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.doAndroidsPart
import stubs.server.StubServer
import java.net.ServerSocket

/**
 * The start as the launcher activity runs it: the lines are pinged (a dead first one skipped), system/info
 * asks the captcha, the answered captcha brings the start ad and its countdown, and its enter button
 * opens MainActivity. Closed (can_use false) the start stays put; a newer minimum version forces the upgrade.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    private val server = StubServer.start(0)

    @Before
    fun setUp() = doAndroidsPart(ApplicationProvider.getApplicationContext())

    @After
    fun tearDown() = server.stop()

    /** The manifest's lines: the default ones first, then the specified ones. */
    private fun useLines(default: String, specified: String) {
        val app = ApplicationProvider.getApplicationContext<BluedApp>()
        val meta = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
        meta.putString("DEFAULT_LINKS", default)
        meta.putString("SPECIFIED_LINKS", specified)
    }

    @Test
    fun pingCaptchaAndStartAdEnterMain() {
        MMKV.defaultMMKV().clearAll()
        val dead = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        useLines("http://127.0.0.1:$dead/", server.baseUrl() + "/")

        // The first focus reads the clipboard again and starts no second line check.
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().windowFocusChanged(true).get()
        var dialog: VerifyDialog? = null
        waitFor {
            dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as VerifyDialog?
            dialog?.view?.findViewById<android.widget.ImageView>(R.id.iv)?.drawable != null
        }
        assertEquals(server.baseUrl() + "/", NetFactory.config.availableLinks.url)
        dialog!!.requireView().findViewById<EditText>(R.id.ed).setText(server.state().captchas.values.last())
        dialog!!.requireView().findViewById<android.view.View>(R.id.sumbit).performClick()

        val enter = activity.findViewById<TextView>(R.id.tv_time)
        waitFor { enter.text == activity.getString(R.string.enter) }
        // One line check asked one captcha, and the answer used it up.
        assertEquals(0, synchronized(server.state()) { server.state().captchas.size })
        assertTrue(activity.findViewById<android.view.View>(R.id.banner).isVisible)
        assertTrue(server.state().sessions.getValue(GlobalData.storedToken2!!.accessToken).verified)
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())

        enter.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    /** can_use false: no captcha, no ad, no entry; the first launch still reports the install, once, with the clipboard link's traceId. */
    @Test
    fun closedAppStaysAndFirstLaunchReportsInstallOnce() {
        val app = ApplicationProvider.getApplicationContext<BluedApp>()
        MMKV.defaultMMKV().clearAll()
        useLines(server.baseUrl() + "/", "")
        server.state().seed.getAsJsonObject("system").addProperty("can_use", false)
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("", "channel://promo01?traceId=trace-42"))
        val events = AnalyticsSdk.getInstance().events.apply { clear() }

        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitFor { events.any { it is AppInstallEvent } }
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("dialog"))
        assertFalse(activity.findViewById<View>(R.id.tv_time).isVisible)
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
        WelcomeActivity.handleSystemInfo(GlobalData.systemInfo2!!, activity)
        assertEquals(listOf(AppInstallEvent("trace-42")), events.filterIsInstance<AppInstallEvent>())
    }

    /**
     * A newer minimum version and no start ad: the upgrade dialog hides cancel and the start stays under it; confirm
     * downloads the version's APK and offers to install it.
     */
    @Test
    fun forcedUpgradeStaysAndInstallsTheDownloadedApk() {
        val app = ApplicationProvider.getApplicationContext<BluedApp>()
        // Aria refuses to download without these permissions: the manifest's, and storage, which the user grants on request.
        shadowOf(app).grantPermissions(
            android.Manifest.permission.INTERNET, android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )
        // The app may not install packages yet; the device has room for the download (Robolectric reports no free space).
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        org.robolectric.shadows.ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!, 1024, 1024, 1024)
        val (activity, upgrade) = underUpgrade(forced = true)
        val view = upgrade.requireView()
        assertFalse(view.findViewById<View>(R.id.btn_cancel).isVisible)
        assertTrue(view.findViewById<View>(R.id.btn_save).isVisible)

        view.findViewById<View>(R.id.btn).performClick()
        var download: DownloadProgressDialog? = null
        waitFor {
            download = activity.supportFragmentManager.findFragmentByTag("download") as DownloadProgressDialog?
            download?.view != null
        }
        val task = Aria.download(download).taskList.single()
        assertEquals(server.baseUrl() + "/download/app.apk", task.url)
        assertEquals(download!!.filePath, task.filePath)
        // Installing asks for the settings' leave; the user allows it there and comes back, which settings answers as cancelled
        var settings: android.content.Intent? = null
        waitFor { settings = shadowOf(activity).nextStartedActivity; settings != null }
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings!!.action)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        shadowOf(activity).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null)
        var install: android.content.Intent? = null
        waitFor {
            install = shadowOf(activity).nextStartedActivity ?: install
            install != null
        }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        java.util.zip.ZipFile(download!!.filePath).use { apk ->
            assertEquals("/download/app.apk", apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readBytes().decodeToString())
        }
    }

    /** A newer version that isn't forced, no start ad: the start waits under the dialog and its cancel enters MainActivity. */
    @Test
    fun optionalUpgradeEntersOnCancel() {
        val (activity, upgrade) = underUpgrade(forced = false)
        upgrade.requireView().findViewById<View>(R.id.btn_cancel).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /** WelcomeActivity with no start ad under the upgrade dialog of a newer version (forced: its minimum too); nothing entered yet. */
    private fun underUpgrade(forced: Boolean): Pair<WelcomeActivity, UpgradeDialog> {
        startStubAsGuest(server)
        useLines(server.baseUrl() + "/", "")
        server.state().seed.getAsJsonObject("system").apply {
            addProperty("version", "9.9.9")
            if (forced) addProperty("min_version", "9.9.9")
            remove("ad")
        }
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        var upgrade: UpgradeDialog? = null
        waitFor("upgrade dialog") {
            upgrade = activity.supportFragmentManager.findFragmentByTag("upgrade") as UpgradeDialog?
            upgrade?.view != null
        }
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
        return activity to upgrade!!
    }
}
