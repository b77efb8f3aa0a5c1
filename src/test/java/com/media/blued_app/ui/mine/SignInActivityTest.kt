/*
 * Tests SignInActivity on a stub server started as a guest. open builds the activity with the
 * "isSign" extra, where true gives the login page. The first test shows that a wrong password
 * keeps the screen open and shows the server's message, and that the right password then stores a
 * token for 10001. The second test follows the register link from login and checks that the new
 * account is created and signed in.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.net.waitFor
import android.app.Application
import android.content.Intent
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.media.blued_app.GlobalData
import com.media.blued_app.R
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInActivityTest {
    @Before
    fun setUp() {
        MineRig.start()
    }

    @After
    fun tearDown() = MineRig.server.stop()

    /**
     * The isLogin value travels under the "isSign" key; both tests pass true to get the login
     * page.
     */
    private fun open(isLogin: Boolean) = Robolectric.buildActivity(
        SignInActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), SignInActivity::class.java).putExtra("isSign", isLogin)
    ).setup().get()

    @Test
    fun loginStoresTokenAndWrongPasswordShowsServerMessage() {
        val activity = open(true)
        activity.findViewById<EditText>(R.id.ed_account).setText("demo")
        activity.findViewById<EditText>(R.id.ed_password).setText("wrong")
        activity.findViewById<android.view.View>(R.id.btn_sign).performClick()
        // The toast must carry the server's refusal text, and the screen must stay open.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertFalse(activity.isFinishing)

        activity.findViewById<EditText>(R.id.ed_password).setText("demo1234")
        // The wait puts more than the 500 ms debounce, noted in the other Mine tests, between the
        // two sign taps.
        Thread.sleep(600)
        activity.findViewById<android.view.View>(R.id.btn_sign).performClick()
        waitFor("login") { activity.isFinishing }
        assertEquals("10001", GlobalData.storedToken2?.uid)
        // The stored access token must be a live session that the server ties to 10001, not just a
        // value written locally.
        assertEquals("10001", MineRig.server.state().session(GlobalData.storedToken2!!.accessToken)!!.uid)
    }

    /** The login screen's register link opens SignInActivity as its register page, in place of the login. */
    @Test
    fun registerFromLoginCreatesAccount() {
        val login = open(true)
        login.findViewById<android.view.View>(R.id.tv_sign_up).performClick()
        // No waitFor is used here, so the login page is expected to finish at once on the tap.
        assertTrue(login.isFinishing)
        val register = shadowOf(login).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, register.component?.className)
        // The register page is built from the intent the login page started, so it carries
        // whatever extra makes it the register page.
        val activity = Robolectric.buildActivity(SignInActivity::class.java, register).setup().get()
        activity.findViewById<EditText>(R.id.ed_account).setText("newbie")
        activity.findViewById<EditText>(R.id.ed_password).setText("pw123456")
        activity.findViewById<EditText>(R.id.ed_confirm).setText("pw123456")
        activity.findViewById<android.view.View>(R.id.btn_sign).performClick()
        waitFor("register") { activity.isFinishing }
        // single fails on zero or on several matches; the has check skips seeded users without an
        // account_name.
        val user = MineRig.server.state().users.values.single { it.has("account_name") && it.get("account_name").asString == "newbie" }
        assertEquals(user.get("uid").asString, GlobalData.storedToken2?.uid)
        assertTrue(ShadowToast.showedToast("注册成功"))
    }
}
