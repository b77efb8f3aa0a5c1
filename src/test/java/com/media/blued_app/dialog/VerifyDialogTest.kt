/*
 * Opens VerifyDialog in a bare activity against a stub server. It submits a wrong captcha answer
 * and then the answer the stub issued, and each time checks the callback and whether the dialog
 * stays added.
 */
package com.media.blued_app.dialog

import com.media.blued_app.net.waitFor
import android.app.Application
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.media.blued_app.R
import com.media.blued_app.entity.SystemInfo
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import com.media.blued_app.net.startStubAsLine
import stubs.server.StubServer

/** The start's captcha: a wrong answer is refused and the dialog stays, the drawn answer passes the gate. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VerifyDialogTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStubAsLine()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun wrongAnswerIsRefusedRightOneGoesOn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: SystemInfo? = null
        // The callback stores the SystemInfo it is given; null means it has not run.
        val dialog = VerifyDialog(true, "") { result = it }
        dialog.show(activity.supportFragmentManager, "dialog")
        // Waits until the stub has issued a captcha and the dialog shows its image.
        waitFor { server.state().captchas.isNotEmpty() && dialog.view?.findViewById<android.widget.ImageView>(R.id.iv)?.drawable != null }
        // The stub keeps the answers it issued, and the newest one belongs to this dialog.
        val answer = server.state().captchas.values.last()
        val input = dialog.requireView().findViewById<EditText>(R.id.ed)

        // Prefixing X makes the answer wrong whatever the captcha is.
        input.setText("X$answer")
        dialog.requireView().findViewById<android.view.View>(R.id.sumbit).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertNull(result)
        // Still added, because a wrong answer neither calls back nor closes the dialog.
        assertTrue(dialog.isAdded)

        // The submit button ignores taps closer together than its 500 ms debounce.
        Thread.sleep(600)
        input.setText(answer)
        dialog.requireView().findViewById<android.view.View>(R.id.sumbit).performClick()
        waitFor { result != null }
        // The right answer calls back with a verified SystemInfo and removes the dialog.
        assertTrue(result!!.isVerify)
        assertFalse(dialog.isAdded)
    }
}
