/*
 * Runs the pay-failure feedback flow against a stub server, signed in as a guest. The first test
 * buys VIP without paying, leaves the app and comes back, works through the feedback dialog and
 * checks the record the server stores. The second test drives uploadAttachments on its own and
 * checks how a server-side failure ends it. Checks poll with waitFor because the network work
 * finishes off the test thread.
 */
package com.media.blued_app.dialog

import com.media.blued_app.net.waitFor
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.mine.VipActivity
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.io.File
import java.time.Duration
import com.media.blued_app.net.startStubAsGuest
import start.doAndroidsPart

/** An unpaid VIP order, then back in the app: the pay-failure feedback dialog and its tutorial. */
@RunWith(RobolectricTestRunner::class)
class PayFailFeedbackTest {
    private lateinit var app: Application
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        server = startStubAsGuest()
        // GlobalData.userInfo is filled from the stub's user/info answer before any screen is
        // built.
        runBlocking {
            GlobalData.userInfo = RequestRepository.post<UserInfo>("user/info").first()
        }
        // BluedApp registered the pay-error callbacks; the startup provider starts the process lifecycle they watch.
        doAndroidsPart(app)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun unpaidVipOrderAsksForFeedbackAndSubmitsItWithAnImage() {
        val controller = Robolectric.buildActivity(VipActivity::class.java).setup()
        val vip = controller.get()
        // Buy the first package with its first payment method: user/doVip answers an unpaid order.
        waitFor("payment dialog") {
            if (vip.paymentDialog?.isShowing != true) {
                vip.binding.btnBuy.performClick()
                Thread.sleep(600)
            }
            vip.paymentDialog?.isShowing == true
        }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pay).performClick()
        // The pay step hands off to an ACTION_VIEW intent, which Robolectric records instead of
        // starting.
        waitFor("pay page opened") { shadowOf(vip).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        // The stub's state is shared with its serving threads, so reads lock on it; the newest
        // order is the one just placed.
        val order = synchronized(server.state()) {
            server.state().seed.getAsJsonObject("mine").getAsJsonArray("orders").last().asJsonObject
        }
        assertFalse(order.get("paid").asBoolean)

        // Away to the pay page and back, after the feedback delay.
        controller.pause().stop()
        // Looper time advances 1 s here and 9 s after resuming, with 8 s of wall time in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(8_000)
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        waitFor("feedback dialog") { ShadowDialog.getShownDialogs().any { it is PayFailFeedbackDialog && it.isShowing } }
        // last() takes the newest feedback dialog if more than one was shown.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<PayFailFeedbackDialog>().last()
        val b = dialog.binding

        // The tutorial plays its video.
        b.btnTutorial.performClick()
        waitFor("tutorial") { ShadowDialog.getLatestDialog() is PayFailTutorialDialog }
        val tutorial = ShadowDialog.getLatestDialog() as PayFailTutorialDialog
        tutorial.binding.playMask.performClick()
        waitFor("playing") { tutorial.binding.player.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        tutorial.dismiss()

        // Reasons come from pay/error/reasons.
        b.btnFail.performClick()
        // Waits until five reason rows have been built from the stub's answer.
        waitFor("reasons") { b.llReasons.childCount == 5 }
        assertEquals("支付页面打不开", (b.llReasons.getChildAt(1) as TextView).text.toString())

        // "Other" with a text and an image.
        b.rowOther.performClick()
        assertEquals(View.VISIBLE, b.otherBox.visibility)
        b.etOther.setText("扣款了但没开通")
        b.otherExtra.performClick()
        // Picks the first option in the source chooser, which must start a GET_CONTENT pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val image = File(app.cacheDir, "evidence.png")
        // An 8x8 PNG written to the cache is what the pick returns.
        image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pick = shadowOf(vip).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Feeds the file's URI back as the pick result.
        shadowOf(vip).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // The picked file is copied off the main thread, then shown.
        waitFor("thumb") { b.llThumbs.childCount == 1 }

        b.btnSubmit.performClick()
        // The dialog closing marks the submission as done.
        waitFor("submitted") { !dialog.isShowing }
        // single() also fails the test unless exactly one feedback record was stored.
        val feedback = synchronized(server.state()) { server.state().seed.getAsJsonArray("pay_feedback").single().asJsonObject }
        assertEquals(order.get("order_no").asString, feedback.get("order_sn").asString)
        assertEquals("扣款了但没开通", feedback.get("reason").asString)
        assertEquals("image", feedback.get("attachment_type").asString)
        // The attachment is a URL whose last path segment must be a key among the stub's uploads.
        val uploaded = feedback.get("attachment").asString.substringAfterLast("/")
        assertTrue(synchronized(server.state()) { server.state().uploads.containsKey(uploaded) })
    }

    /** A video the server reports failed after the upload ends the upload with its message instead of asking again for ever. */
    @Test
    fun videoTheServerFailsEndsTheUpload() {
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        // Builds the dialog directly with order o1, which skips the purchase flow.
        val dialog = PayFailFeedbackDialog("o1", vip, "vip", null)
        dialog.mediaType = "video"
        // A 64-byte file is enough to take the video upload path.
        dialog.selectedPaths += File(app.cacheDir, "evidence.mp4").apply { writeBytes(ByteArray(64) { 1 }) }.path
        var urls: String? = null
        // urls stays null until uploadAttachments returns, so null means the upload is still
        // running.
        vip.lifecycleScope.launch { urls = dialog.uploadAttachments() }
        waitFor("uploaded") { synchronized(server.state()) { server.state().uploads.isNotEmpty() } }
        // The server loses the file before the first query, which then answers a failure.
        synchronized(server.state()) { server.state().uploads.clear() }
        waitFor("upload ended") { urls != null }
        // An ended upload yields an empty string and toasts the server's message.
        assertEquals("", urls)
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast())
    }
}
