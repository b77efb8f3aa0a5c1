/*
 * Tests the mine tab inside MainActivity against the MineRig server, where the user "10001" is
 * signed in before each test. openMine waits until the tab shows the server's user and the sign
 * entry, so no earlier answer can land mid-test. Tests then change the user or system seed
 * directly in the server's state and refresh or re-tap to see the change. The started helper
 * records which screen or link each tap opened.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.net.waitFor
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.PageRefreshLayout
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
import org.robolectric.shadows.ShadowToast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.view.ViewGroup
import com.drake.brv.BindingAdapter
import com.media.blued_app.bean.Items
import com.media.blued_app.net.systemInfoWithCaptcha
import com.media.blued_app.ui.common.VideoBlockFragment
import androidx.viewpager2.widget.ViewPager2
import com.media.blued_app.ui.ai.AIManageActivity
import com.media.blued_app.ui.cache.CacheActivity
import com.media.blued_app.ui.chat.ChatActivity
import com.media.blued_app.ui.mine.child.BuyActivity
import com.media.blued_app.ui.mine.child.CertificationActivity
import com.media.blued_app.ui.mine.child.CollectActivity
import com.media.blued_app.ui.mine.child.FansActivity
import com.media.blued_app.ui.mine.child.HistoryActivity
import com.media.blued_app.ui.mine.child.MyPostActivity
import com.media.blued_app.ui.mine.child.MyVideoActivity
import com.media.blued_app.ui.mine.child.SubscribeActivity
import com.media.blued_app.ui.mine.sign.SignCenterActivity
import com.media.blued_app.ui.movielist.MinePdActivity
import android.widget.RadioButton
import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.entity.PostItem
import com.media.blued_app.ui.posts.SquareFragment
import com.media.blued_app.ui.posts.image.ImageMoreFragment

/** The mine tab inside MainActivity: profile, ad-free switch, shortcut grid, menu and entries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineFragmentTest {
    /**
     * Runs before each test: starts the shared MineRig server and signs in user 10001.
     */
    @Before
    fun setUp() {
        MineRig.start()
        MineRig.signIn("10001")
    }

    /**
     * Stops the server after each test.
     */
    @After
    fun tearDown() = MineRig.server.stop()

    /**
     * Set by openMine; every helper that reads it needs openMine to have run first.
     */
    private lateinit var activity: MainActivity
    private lateinit var mine: MineFragment

    /** MainActivity with its mine tab chosen; the returned view is the tab's. */
    private fun openMine(): View {
        // Built without visible(), unlike the comics tests; rows are reached by scrolling and
        // layout-manager lookups instead.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.radio_mine).performClick()
        // Clicking radio_mine brings up exactly one MineFragment.
        mine = activity.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        // Loaded as a user sees it: the name, and the sign entry the tab asks for once its own user/info has
        // answered (an answer still out could land after a later refresh and show the older user again).
        waitFor("profile") {
            mine.view?.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "演示用户" &&
                mine.view?.findViewById<View>(R.id.ll_sign)?.visibility == View.VISIBLE
        }
        // Returned only once the profile wait has passed.
        return mine.requireView()
    }

    /** The class of the screen the last tap started, or the link it opened. */
    private fun started() = shadowOf(activity).nextStartedActivity?.let { it.component?.className ?: it.dataString }

    /**
     * Null while no fragment with that tag exists in the mine tab's child manager, or when it is
     * not a DialogFragment.
     */
    private fun dialog(tag: String) = mine.childFragmentManager.findFragmentByTag(tag) as? DialogFragment

    @Test
    fun profileShowsUserAndRefreshesOnPull() {
        val view = openMine()
        // The values come from the server's record for user 10001.
        assertEquals("ID: 10001", view.findViewById<TextView>(R.id.tv_id).text.toString())
        assertEquals("余额：200", view.findViewById<TextView>(R.id.tv_balance).text.toString())
        assertEquals("积分：30", view.findViewById<TextView>(R.id.tv_sign_points).text.toString())
        // The VIP end time stays hidden for a non-VIP user; the ad-free test shows it appearing
        // after VIP.
        assertFalse(view.findViewById<View>(R.id.tv_end_time).isShown)

        // Only the server's record changes, so the new name can appear only through the refresh.
        MineRig.server.state().users["10001"]!!.addProperty("nickname", "刷新后的名字")
        view.findViewById<PageRefreshLayout>(R.id.refreshLayout).refresh()
        waitFor("refreshed") { view.findViewById<TextView>(R.id.tv_name).text.toString() == "刷新后的名字" }
    }

    @Test
    fun adFreeSwitchAsksNonVipToBuyVipAndTurnsAdsOffForVip() {
        val view = openMine()
        // A non-VIP user's tap on the ad-free switch shows the "pay" prompt instead of changing
        // anything.
        view.findViewById<View>(R.id.iv_switch).performClick()
        waitFor("prompt") { dialog("pay")?.view != null }
        dialog("pay")!!.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals(VipActivity::class.java.name, started())
        // Ads stay on after being sent to buy VIP.
        assertTrue(GlobalData.openAd2)

        // Once the server says VIP, the switch turns the ads off.
        MineRig.server.state().users["10001"]!!.addProperty("is_vip", true)
        // The refresh reloads the user so the tab learns of the VIP flag.
        view.findViewById<PageRefreshLayout>(R.id.refreshLayout).refresh()
        // The end time showing is the sign that the VIP answer has arrived.
        waitFor("vip") { view.findViewById<View>(R.id.tv_end_time).isShown }
        Thread.sleep(500) // taps closer than 500 ms apart count once
        view.findViewById<View>(R.id.iv_switch).performClick()
        assertFalse(GlobalData.openAd2)
        // For a VIP user the tap turns ads off and marks the switch selected.
        assertTrue(view.findViewById<View>(R.id.iv_switch).isSelected)
    }

    @Test
    fun gridMenuAndEntriesOpenTheirScreens() {
        val view = openMine()
        // One entry per tap: a class name, a link, or null when the tap started nothing.
        val opened = mutableListOf<String?>()
        for (list in listOf(R.id.rv1, R.id.rv2)) {
            val rv = view.findViewById<RecyclerView>(list)
            for (i in 0 until rv.adapter!!.itemCount) {
                // Scrolls first so the row gets a view, which the wait then confirms.
                rv.scrollToPosition(i)
                waitFor("row $i") { rv.layoutManager!!.findViewByPosition(i) != null }
                rv.layoutManager!!.findViewByPosition(i)!!.performClick()
                // started pops the intent, so each entry reflects only its own tap.
                opened += started()
            }
        }
        for (entry in listOf(R.id.ll_sign, R.id.ll_wallet, R.id.iv_setting, R.id.ll_share, R.id.ll_online)) {
            view.findViewById<View>(entry).performClick()
            opened += started()
        }
        // The update row's check answers with a toast; unanswered at the test's end, it would land in the next test.
        waitFor("update check") { ShadowToast.showedToast("当前已是最新版本!") }
        // Seventeen rows across rv1 and rv2 come first, then the five entries. Index 15 starts no
        // screen but opens a link, so that null is replaced by the server's /group address. The
        // other nulls are rows that start no activity; the waits below check what such taps do
        // instead.
        assertEquals(
            listOf(
                HistoryActivity::class, CollectActivity::class, BuyActivity::class, MinePdActivity::class,
                MyPostActivity::class, MyVideoActivity::class, SubscribeActivity::class, AIManageActivity::class, null,
                FansActivity::class, null, CacheActivity::class, CertificationActivity::class, BindParentActivity::class,
                AppStoreActivity::class, null, null,
                SignCenterActivity::class, WalletActivity::class, MineInfoActivity::class, ShareActivity::class, ChatActivity::class,
            ).map { it?.java?.name }.toMutableList().apply { set(15, MineRig.server.baseUrl() + "/group") },
            opened,
        )
        // The AI entry moves MainActivity to the square, checked, on its AI page with the AI posts.
        waitFor("square tab") { activity.findViewById<ViewPager2>(R.id.vp).currentItem == 1 }
        assertTrue(activity.findViewById<RadioButton>(R.id.radio_post).isChecked)
        val square = activity.supportFragmentManager.fragments.filterIsInstance<SquareFragment>().single()
        // Inside the square, page 2 is the AI page.
        waitFor("AI page") { square.binding.vp.currentItem == 2 }
        waitFor("AI posts") {
            // FragmentStateAdapter tags each page "f" plus its item id, so "f2" is the fragment
            // for page 2.
            val page = square.childFragmentManager.findFragmentByTag("f2") as? ImageMoreFragment
            page?.view != null && page.binding.list.bindingAdapter.models?.map { (it as PostItem).title } == listOf("AI创作：星空")
        }
        // The certificate shows the account name, invite code and credential QR of the stored user.
        waitFor("certificate") { dialog("CertificateDialog")?.view != null }
        // The certificate is a dialog fragment in the mine tab's child manager.
        val certificate = dialog("CertificateDialog")!!.requireView()
        assertEquals("demo", certificate.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("DEMO01", certificate.findViewById<TextView>(R.id.invite).text.toString())
        // The QR code is drawn into a bitmap.
        assertTrue(certificate.findViewById<android.widget.ImageView>(R.id.img_code).drawable is android.graphics.drawable.BitmapDrawable)
    }

    @Test
    fun updateCheckToastsNewestOrOpensUpgradeDialog() {
        val view = openMine()
        val rv = view.findViewById<RecyclerView>(R.id.rv2)
        // The update check is the last row of rv2.
        val update = rv.adapter!!.itemCount - 1
        rv.scrollToPosition(update)
        waitFor("update row") { rv.layoutManager!!.findViewByPosition(update) != null }
        rv.layoutManager!!.findViewByPosition(update)!!.performClick()
        waitFor("newest toast") { ShadowToast.showedToast("当前已是最新版本!") }

        // With the seeded system version changed, the next check is expected to open the upgrade
        // dialog rather than toast.
        MineRig.server.state().seed.getAsJsonObject("system").addProperty("version", "9.9.9")
        Thread.sleep(500) // taps closer than 500 ms apart count once
        // The same row is tapped again after the debounce sleep.
        rv.layoutManager!!.findViewByPosition(update)!!.performClick()
        waitFor("upgrade dialog") { dialog("CheckUpdateDialog") != null }
    }

    /** The sign centre's other entry: the media home's sign_in shortcut (from system/info's app_menu) opens the sign centre. */
    @Test
    fun homeSignShortcutOpensSignCentre() {
        // A single-entry app menu whose code is sign_in.
        val menu = com.google.gson.JsonParser.parseString("""[{"name": "签到", "code": "sign_in", "ico": "", "selected_ico": ""}]""")
        MineRig.server.state().seed.getAsJsonObject("system").add("app_menu", menu)
        // Refetches system info so the seeded menu is in place before MainActivity is built.
        MineRig.call { systemInfoWithCaptcha(MineRig.server, "menu") }
        openMine()
        // Flattens the fragment tree depth first, since the VideoBlockFragment is nested inside
        // other fragments' child managers.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val block = all(activity.supportFragmentManager).filterIsInstance<VideoBlockFragment>().first()
        val grid = MineRig.run {
            var found: RecyclerView? = null
            waitFor("shortcut") {
                // The shortcut grid is the RecyclerView whose first model is an Items, and the
                // wait lasts until its first cell has a view.
                found = lists(block.requireView()).firstOrNull { (it.adapter as? BindingAdapter)?.models?.firstOrNull() is Items }
                found?.layoutManager?.findViewByPosition(0) != null
            }
            found!!
        }
        grid.layoutManager!!.findViewByPosition(0)!!.performClick()
        // The sign_in shortcut opens the sign centre.
        assertEquals(SignCenterActivity::class.java.name, started())
    }

    /**
     * Collects, depth first, every RecyclerView in the tree, including the root itself when it is
     * one.
     */
    private fun lists(view: View): List<RecyclerView> = listOfNotNull(view as? RecyclerView) +
        if (view is ViewGroup) (0 until view.childCount).flatMap { lists(view.getChildAt(it)) } else emptyList()
}
