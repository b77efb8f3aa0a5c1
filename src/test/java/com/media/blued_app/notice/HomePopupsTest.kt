package com.media.blued_app.notice

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.MainActivity
import com.media.blued_app.net.waitFor
import com.media.common.base.Configs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import com.media.blued_app.net.startStubAsGuest
import start.doAndroidsPart
import stubs.server.StubServer

/**
 * The home pop-ups from system/info's layer as MainActivity chains them through Showing.next: at most three, each
 * once the one before it is closed, then the sign reminder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomePopupsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStubAsGuest()
        doAndroidsPart(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = server.stop()

    /** system/info stored as the welcome screen stores it. */
    @OptIn(ExperimentalStdlibApi::class)
    private fun loadSystemInfo() = runBlocking {
        val body = RequestRepository.request("system/info", hashMapOf()).first()
        val info = AesResponseBodyConverter<SystemInfo>(
            Configs.gson.getAdapter(SystemInfo::class.java), SystemInfo::class.java
        ).convert(body) as SystemInfo
        GlobalData.setSystemInfo(info)
        info
    }

    private fun MainActivity.shown(tag: String?) =
        supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun close(dialog: DialogFragment, button: Int = R.id.img_close) {
        dialog.requireView().findViewById<android.view.View>(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The seed's ad, apps, notice and kouling: the first three show in turn, the kouling is left out, then the sign reminder. */
    @Test
    fun threePopupsShowInTurnThenTheSignReminder() {
        val ad = loadSystemInfo().layer!!.first { it.type == "ad" }.data!!
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        // The image ad first; its image opens the ad's link.
        val adDialog = activity.shown(ad.id)!!
        assertNull(activity.shown("layer_app"))
        adDialog.requireView().findViewById<android.view.View>(R.id.img_ad).performClick()
        assertEquals(ad.link, generateSequence { shadowOf(activity).nextStartedActivity }.last().dataString)
        close(adDialog)

        // Then the apps of the "apps" layer.
        val apps = activity.shown("layer_app")!!
        assertEquals(2, apps.requireView().findViewById<RecyclerView>(R.id.app_list).adapter!!.itemCount)
        close(apps)

        // Then the notice text.
        val notice = activity.shown("official")!!
        assertEquals(
            "欢迎使用！新版本已上线，签到可领取积分。",
            notice.requireView().findViewById<TextView>(R.id.txtContent).text.toString()
        )
        close(notice)

        // Then the sign reminder (the guest hasn't claimed today); the kouling, a fourth pop-up, never shows.
        waitFor("sign reminder") { activity.shown("sign_remind")?.view != null }
        assertNull(activity.shown("kouling"))
        close(activity.shown("sign_remind")!!, R.id.ivClose)
        assertNull(activity.shown("kouling"))
    }

    /** Without the ad the kouling is the third pop-up; copying it puts the code on the clipboard. */
    @Test
    fun koulingAsThirdPopupCopiesItsCode() {
        server.state().seed.getAsJsonObject("system").getAsJsonArray("layer").removeAll { it.asJsonObject.get("type").asString == "ad" }
        loadSystemInfo()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        close(activity.shown("layer_app")!!)
        close(activity.shown("official")!!)

        val kouling = activity.shown("kouling")!!
        kouling.requireView().findViewById<TextView>(R.id.btnConfirm).performClick()
        ShadowLooper.idleMainLooper()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("KL2026 " + server.baseUrl() + "/share", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertNull(activity.shown("kouling"))
    }
}
