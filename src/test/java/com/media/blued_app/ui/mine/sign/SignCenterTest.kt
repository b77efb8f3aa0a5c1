/*
 * Drives the sign-in centre, its exchange tab, its records screen and the reminder dialog through
 * Robolectric against a stub server, checking both what the screens show and what the server's
 * state holds afterwards. Each test starts from a fresh guest session made in setUp and stopped in
 * tearDown. The user JsonObject taken there is read live, so values the server writes into it show
 * up through points() and goods(), which lock server.state() while reading. Views fed by the
 * network fill in asynchronously, so each check on them first waits through waitFor.
 */
package com.media.blued_app.ui.mine.sign

import com.media.blued_app.net.guest
import com.media.blued_app.net.waitFor
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.drake.brv.utils.bindingAdapter
import com.google.gson.JsonObject
import com.media.blued_app.R
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.notice.SignRemindTips
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import com.media.blued_app.net.startStubAsGuest

/** The sign-in centre's jobs against the stub server, each from its screen as the app opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignCenterTest {
    /**
     * Context for the exchange flow's pending-request preferences and for SignRemindTips.
     */
    private lateinit var app: Application
    private lateinit var server: StubServer
    /**
     * The guest's record inside the server state; properties added to it here, such as
     * sign_points, are what the server sees on its next request.
     */
    private lateinit var user: JsonObject

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // A new guest session, as the start screen gets it: system/info with the captcha answered.
        server = startStubAsGuest()
        user = server.guest()
    }

    @After
    fun tearDown() = server.stop()

    private fun points() = synchronized(server.state()) { user.get("sign_points").asInt }

    /**
     * single throws when no goods entry, or more than one, carries the id, so a wrong id fails the
     * test instead of reading another item's stock.
     */
    private fun goods(id: String) = synchronized(server.state()) {
        server.state().seed.getAsJsonArray("sign_goods").map { it.asJsonObject }.single { it.get("id").asString == id }
    }

    /**
     * The holder exists only once the list has bound and laid out that row; the !! fails the test
     * if it has not.
     */
    private fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun signInClaimsTheDayOnceAndASecondClaimIsRefused() {
        // Both screens load the day detail before anything is claimed, so the stale one still
        // offers the claim and the server, not the UI, has to refuse the second one.
        val center = Robolectric.buildActivity(SignCenterActivity::class.java).setup().get()
        // A second screen opened before the claim still offers it.
        val stale = Robolectric.buildActivity(SignCenterActivity::class.java).setup().get()
        val b = center.binding
        // Seven day models on both lists means both screens have their detail before any tap.
        waitFor("detail") { b.rvDays.bindingAdapter.modelCount == 7 && stale.binding.rvDays.bindingAdapter.modelCount == 7 }
        assertEquals("0", b.tvPoints.text.toString())
        assertEquals("已连续签到1天", b.tvStreak.text.toString())
        assertEquals(center.getString(R.string.sign_rule_4), b.rule4.tvText.text.toString())
        assertEquals("立即签到", b.btnSign.text.toString())
        // The first day's reward is 10, so one claim moves the points from 0 to 10 on screen and
        // in the server state.
        assertEquals("10积分", row(b.rvDays, 0).findViewById<TextView>(R.id.tvReward).text.toString())

        b.btnSign.performClick()
        waitFor("claimed") { b.btnSign.text.toString() == "今日已签到" }
        assertEquals("10", b.tvPoints.text.toString())
        assertFalse(b.btnSign.isEnabled)
        assertEquals(10, points())

        // The server refuses this claim; the stale button stays enabled and the points stay at 10.
        stale.binding.btnSign.performClick()
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == "今天已经签到过了，明天再来" }
        assertTrue(stale.binding.btnSign.isEnabled)
        assertEquals(10, points())
    }

    @Test
    fun exchangeLowersPointsAndStockOnceAndTooFewPointsIsRefused() {
        // Set before the screen opens so the first goods load sees 110 points: g1 then takes 20
        // (110 to 90), and 90 is too few for the 100-point item.
        synchronized(server.state()) { user.addProperty("sign_points", 110) }
        val center = Robolectric.buildActivity(SignCenterActivity::class.java).setup().get()
        // Switching to the exchange tab loads three goods; the third shows as sold out.
        center.findViewById<View>(R.id.tvTabExchange).performClick()
        val list = center.binding.rvGoods
        waitFor("goods") { list.bindingAdapter.modelCount == 3 }
        val button = row(list, 0).findViewById<TextView>(R.id.btnExchange)
        assertEquals("立即兑换", button.text.toString())
        assertEquals("已兑完", row(list, 2).findViewById<TextView>(R.id.btnExchange).text.toString())

        button.performClick()
        waitFor("exchanged") { center.binding.tvPoints.text.toString() == "90" }
        assertEquals(90, points())
        // One exchange leaves g1's stock at 4.
        assertEquals(4, goods("g1").get("stock").asInt)
        // The server's single exchange record; its requestNo is reused below to replay the
        // request.
        val record = synchronized(server.state()) { user.getAsJsonArray("_sign_exchanges").single().asJsonObject }

        // The same request number sent again (the answer was lost) changes nothing.
        app.getSharedPreferences("yc158_sign_exchange_pending", Context.MODE_PRIVATE).edit()
            .putString("goods_id", "g1").putString("request_no", record.get("requestNo").asString).commit()
        // Cleared so the wait below matches only a toast raised by this tap.
        ShadowToast.reset()
        Thread.sleep(600) // past the button's repeat-tap guard
        row(list, 0).findViewById<View>(R.id.btnExchange).performClick()
        waitFor("repeat answered") { ShadowToast.getTextOfLatestToast() == "兑换成功" }
        assertEquals(90, points())
        assertEquals(4, goods("g1").get("stock").asInt)
        assertEquals(1, synchronized(server.state()) { user.getAsJsonArray("_sign_exchanges").size() })

        // 1天VIP costs 100: the row says so, and the confirm screen's request is refused.
        waitFor("rows rebound") { row(list, 1).findViewById<TextView>(R.id.btnExchange).text.toString() == "积分不足" }
        // Tapping a row starts the confirm screen by intent; the test builds that activity itself
        // from the captured intent so it receives the goods extras.
        row(list, 1).performClick()
        val started = shadowOf(center).nextStartedActivity
        assertEquals(SignExchangeConfirmActivity::class.java.name, started.component?.className)
        val confirm = Robolectric.buildActivity(SignExchangeConfirmActivity::class.java, started).setup().get()
        assertEquals("1天VIP", confirm.binding.tvName.text.toString())
        confirm.binding.btnExchange.performClick()
        // After the refusal the points stay at 90, g2's stock stays at 3, and the confirm screen
        // stays open.
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == "积分不足" }
        assertEquals(90, points())
        assertEquals(3, goods("g2").get("stock").asInt)
        assertFalse(confirm.isFinishing)
    }

    @Test
    fun recordsListTheExchangesOrShowTheEmptyView() {
        // Opened before any exchange exists, so the list is empty and the empty view shows.
        val empty = Robolectric.buildActivity(SignRecordActivity::class.java).setup().get()
        waitFor("empty view") { empty.binding.tvEmpty.visibility == View.VISIBLE }

        synchronized(server.state()) { user.addProperty("sign_points", 50) }
        // Exchanges g1 directly through RequestRepository, bypassing the UI; first() blocks until
        // the single answer arrives, and 50 points cover the cost of 20.
        runBlocking { RequestRepository.post<Any>("sign/exchange", "goodsId" to "g1", "requestNo" to "exchange:r1").first() }
        // A new screen rather than a refresh of the first, so the record is read on its first
        // load.
        val records = Robolectric.buildActivity(SignRecordActivity::class.java).setup().get()
        waitFor("one record") { records.binding.rv.bindingAdapter.modelCount == 1 }
        assertEquals(View.GONE, records.binding.tvEmpty.visibility)
        val first = row(records.binding.rv, 0)
        assertEquals("10金币", first.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("20积分", first.findViewById<TextView>(R.id.tvCost).text.toString())
    }

    @Test
    fun reminderShowsWhileTodayIsClaimableAndOpensTheCentre() {
        // A bare host activity: SignRemindTips, added as a lifecycle observer, shows the dialog
        // tagged sign_remind while today can still be claimed.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.lifecycle.addObserver(SignRemindTips(app, host.supportFragmentManager, host))
        // Waits for the dialog's view as well as the fragment, since the button is looked up
        // inside it.
        waitFor("reminder") { host.supportFragmentManager.findFragmentByTag("sign_remind")?.view != null }
        val dialog = host.supportFragmentManager.findFragmentByTag("sign_remind") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.btnGo).performClick()
        // Runs the click's activity start and the dialog's dismissal before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SignCenterActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        assertNull(host.supportFragmentManager.findFragmentByTag("sign_remind"))

        // Once today is claimed the reminder stays away.
        runBlocking { RequestRepository.post<Any>("sign/claim").first() }
        val later = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tips = SignRemindTips(app, later.supportFragmentManager, later)
        later.lifecycle.addObserver(tips)
        // Waits for tipShown and for the host to reach RESUMED; the sleep and looper idle after it
        // give a late dialog time to commit before its absence is asserted.
        waitFor("detail answered") { tips.tipShown && later.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED) }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(later.supportFragmentManager.findFragmentByTag("sign_remind"))
    }
}
