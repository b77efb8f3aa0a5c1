/*
 * Tests VipActivity and WalletActivity for signed-in account 10001, whose user/info reply setUp
 * stores in GlobalData. payInDialog waits for the payment dialog, returns its content text and
 * taps pay. openedPayUrl waits for the next started activity and requires a VIEW intent. pending
 * parses the JSON that MMKV keeps under "pay_error_pending". Each test checks the client side
 * first (the dialog text and the URL), then the server's seed data and the local pending record.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.net.waitFor
import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.RequestRepository
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import org.json.JSONObject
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

/**
 * Buying VIP and topping up the wallet: the order is placed, its pay URL opens, the account stays
 * unpaid and the pending order is kept for the pay-failure feedback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VipActivityTest {
    @Before
    fun setUp() {
        MineRig.start()
        MineRig.signIn("10001")
        GlobalData.storedUserInfo = MineRig.call { RequestRepository.post<UserInfo>("user/info").first() }
    }

    @After
    fun tearDown() = MineRig.server.stop()

    private fun payInDialog(): String {
        // The dialog appears asynchronously; until it shows, getLatestDialog may be null or an
        // older dialog.
        waitFor("payment dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog text is read before the pay tap and returned, so callers can assert which
        // package and price were offered.
        val text = dialog.findViewById<TextView>(R.id.txt_content).text.toString()
        dialog.findViewById<android.view.View>(R.id.btn_pay).performClick()
        return text
    }

    private fun openedPayUrl(activity: android.app.Activity): Intent {
        var opened: Intent? = null
        // nextStartedActivity takes the oldest unclaimed started intent, so polling ends at the
        // first launch recorded since the last one taken.
        waitFor("pay url opened") {
            opened = shadowOf(activity).nextStartedActivity
            opened != null
        }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        return opened!!
    }

    /**
     * The !! fails the test outright if no pending order was stored.
     */
    private fun pending() = JSONObject(MMKV.defaultMMKV().decodeString("pay_error_pending")!!)

    @Test
    fun buyVipOpensPayUrlAndStaysUnpaid() {
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        // The description stays empty until the packages load, so its text is the readiness
        // signal.
        waitFor("packages") { activity.findViewById<TextView>(R.id.tv_des).text.isNotEmpty() }
        assertEquals("30天全站免广告，VIP影片畅看", activity.findViewById<TextView>(R.id.tv_des).text.toString())
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.rv).bindingAdapter.modelCount)

        activity.findViewById<android.view.View>(R.id.btn_buy).performClick()
        assertEquals("月卡会员 ¥30", payInDialog())
        val url = openedPayUrl(activity).dataString!!
        // The message argument puts the actual URL into any failure; the URL must sit on the stub
        // server under /pay/order/NO.
        assertTrue(url, url.startsWith(MineRig.server.baseUrl() + "/pay/order/NO"))

        // single requires exactly one order in the seed's mine.orders after a single purchase.
        val order = MineRig.server.state().seed.getAsJsonObject("mine").getAsJsonArray("orders").single().asJsonObject
        assertEquals("g1", order.get("item").asString)
        assertFalse(order.get("paid").asBoolean)
        // The user stays non-VIP because the order was only placed and never paid.
        assertFalse(MineRig.server.state().users["10001"]!!.get("is_vip").asBoolean)
        // The locally kept pending order must name the same order_no that the server created.
        assertEquals(order.get("order_no").asString, pending().getString("order_no"))
        assertEquals("vip", pending().getString("biz_type"))
    }

    @Test
    fun walletShowsBalanceBillsAndTopUpStaysUnpaid() {
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        waitFor("wallet") { activity.findViewById<TextView>(R.id.tv_balance).text.isNotEmpty() }
        // The balance is shown as a float, so a stored 200 reads "200.0".
        assertEquals("200.0", activity.findViewById<TextView>(R.id.tv_balance).text.toString())
        // Bills load separately from the balance, so their count is polled on its own.
        waitFor("bills") { activity.findViewById<RecyclerView>(R.id.rv_bill).bindingAdapter.modelCount == 2 }

        activity.findViewById<android.view.View>(R.id.btn_pay).performClick()
        assertEquals("100宝石 ¥10", payInDialog())
        val url = openedPayUrl(activity).dataString!!
        assertTrue(url, url.contains("/pay/order/"))
        assertEquals("recharge", pending().getString("biz_type"))
        // The balance is still 200 because the top-up order was never paid.
        assertEquals(200f, MineRig.server.state().users["10001"]!!.get("balance").asFloat)
    }
}
