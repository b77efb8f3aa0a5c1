package com.media.blued_app.notice

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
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
import com.media.blued_app.net.startStubAsLine
import stubs.server.StubServer

/**
 * The home pop-ups from system/info's layer, chained through Showing.next: each shows once the one
 * before it is closed, in the order the main screen links them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomePopupsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStubAsLine()
    }

    @After
    fun tearDown() = server.stop()

    @OptIn(ExperimentalStdlibApi::class)
    private fun loadSystemInfo() = runBlocking {
        val body = RequestRepository.request("system/info", hashMapOf()).first()
        val info = AesResponseBodyConverter<SystemInfo>(
            Configs.gson.getAdapter(SystemInfo::class.java), SystemInfo::class.java
        ).convert(body) as SystemInfo
        GlobalData.setSystemInfo(info)
        info
    }

    private fun AppCompatActivity.shown(tag: String?) =
        supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun close(dialog: DialogFragment) {
        dialog.requireView().findViewById<android.view.View>(R.id.img_close).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun adsAppsNoticeAndKoulingShowInTurn() {
        val info = loadSystemInfo()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val activity = controller.get()
        val layer = info.layer!!
        val ad = layer.first { it.type == "ad" }.data!!
        val tips = listOf(
            AdTips(ad, activity.supportFragmentManager, activity.lifecycle),
            AppTips(activity.supportFragmentManager, activity.lifecycle),
            NoticeTips(layer.first { it.type == "notice" }.data, activity.supportFragmentManager, activity.lifecycle),
            Kouling(activity.supportFragmentManager, activity.lifecycle),
        )
        for (i in 0 until tips.lastIndex) tips[i].next = tips[i + 1]
        activity.lifecycle.addObserver(tips.first())
        controller.start().resume()
        ShadowLooper.idleMainLooper()

        // The image ad first; its image opens the ad's link.
        val adDialog = activity.shown(ad.id)!!
        assertNull(activity.shown("layer_app"))
        adDialog.requireView().findViewById<android.view.View>(R.id.img_ad).performClick()
        assertEquals(ad.link, shadowOf(activity).nextStartedActivity.dataString)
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

        // Last the kouling; copying it puts the code on the clipboard.
        val kouling = activity.shown("kouling")!!
        kouling.requireView().findViewById<TextView>(R.id.btnConfirm).performClick()
        ShadowLooper.idleMainLooper()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("KL2026 " + server.baseUrl() + "/share", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertNull(activity.shown("kouling"))
    }
}
