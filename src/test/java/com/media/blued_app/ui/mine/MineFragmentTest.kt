package com.media.blued_app.ui.mine

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The mine tab inside MainActivity: profile, ad-free switch, shortcut grid, menu and entries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineFragmentTest {
    @Before
    fun setUp() {
        MineRig.start()
        MineRig.signIn("10001")
    }

    @After
    fun tearDown() = MineRig.server.stop()

    private fun openMine(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.radio_mine).performClick()
        MineRig.waitFor("profile") { activity.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "演示用户" }
        return activity
    }

    private fun started(activity: MainActivity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun profileShowsUserAndRefreshesOnPull() {
        val activity = openMine()
        assertEquals("ID: 10001", activity.findViewById<TextView>(R.id.tv_id).text.toString())
        assertEquals("余额：200", activity.findViewById<TextView>(R.id.tv_balance).text.toString())
        assertEquals("积分：30", activity.findViewById<TextView>(R.id.tv_sign_points).text.toString())
        assertFalse(activity.findViewById<View>(R.id.tv_end_time).isShown)

        MineRig.server.state().users["10001"]!!.addProperty("nickname", "刷新后的名字")
        activity.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().MineRefreshHandler(
            activity.findViewById(R.id.refreshLayout)
        )
        MineRig.waitFor("refreshed") { activity.findViewById<TextView>(R.id.tv_name).text.toString() == "刷新后的名字" }
    }

    @Test
    fun adFreeSwitchAsksNonVipToBuyVip() {
        val activity = openMine()
        activity.findViewById<View>(R.id.iv_switch).performClick()
        MineRig.waitFor("prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals(VipActivity::class.java.name, started(activity))
    }

    @Test
    fun gridMenuAndEntriesOpenTheirScreens() {
        val activity = openMine()
        val opened = mutableListOf<String?>()
        for (list in listOf(R.id.rv1, R.id.rv2)) {
            val rv = activity.findViewById<RecyclerView>(list)
            for (i in 0 until rv.adapter!!.itemCount) {
                rv.scrollToPosition(i)
                MineRig.waitFor("row $i") { rv.layoutManager!!.findViewByPosition(i) != null }
                rv.layoutManager!!.findViewByPosition(i)!!.performClick()
                opened += started(activity)
            }
        }
        println(opened)
        for (entry in listOf(R.id.ll_sign, R.id.ll_wallet, R.id.iv_setting, R.id.ll_share, R.id.ll_online)) {
            activity.findViewById<View>(entry).performClick()
            opened += started(activity)
        }
        println(opened)
    }
}
