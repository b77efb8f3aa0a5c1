package com.media.blued_app.live

import com.media.blued_app.net.waitFor
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.media.blued_app.R
import com.media.blued_app.net.startStubAsGuest
import com.media.blued_app.ui.MainActivity
import com.media.blued_app.ui.mine.SignInActivity
import com.zb.live.sdk.stopOnceChatLockIsFree
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.doAndroidsPart
import stubs.server.StubServer

/**
 * From the media tab's live button: a guest is sent to SignInActivity, comes back signed in through
 * LoginResultCallback, the live config comes from the stub (its https port, the pom's live.config.endpoint),
 * the SDK is initialized for the account and LiveHostActivity shows the live container.
 */
@RunWith(RobolectricTestRunner::class)
class LiveEntryActivityTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStubAsGuest(StubServer.start(0))
        presentArm64Device(ApplicationProvider.getApplicationContext())
        doAndroidsPart(ApplicationProvider.getApplicationContext())
        // A fresh process: an entry an earlier test opened and never destroyed leaves the guard set.
        LiveEntryActivity.launchInProgress = false
    }

    @After
    fun tearDown() = stopOnceChatLockIsFree(server)


    @Test
    fun guestSignsInAndTheLiveContainerOpens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<android.view.View>(R.id.radio_media).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<android.view.View>(R.id.live_entry).performClick()
        val entryIntent = shadowOf(main).nextStartedActivity
        assertEquals(LiveEntryActivity::class.java.name, entryIntent.component?.className)

        val entry = Robolectric.buildActivity(LiveEntryActivity::class.java, entryIntent).setup().get()
        // Every start is also listed among the starts for a result (MainActivity's own start of the entry too).
        var signIn: Intent? = null
        waitFor("sign-in") {
            signIn = generateSequence { shadowOf(entry).nextStartedActivityForResult?.intent }
                .firstOrNull { it.component?.className == SignInActivity::class.java.name } ?: signIn
            signIn != null
        }
        assertEquals(entry.getString(R.string.live_login_required), ShadowToast.getTextOfLatestToast())

        val login = Robolectric.buildActivity(SignInActivity::class.java, signIn!!).setup().get()
        login.findViewById<EditText>(R.id.ed_account).setText("demo")
        login.findViewById<EditText>(R.id.ed_password).setText("demo1234")
        login.findViewById<android.view.View>(R.id.btn_sign).performClick()
        waitFor("login") { login.isFinishing }
        shadowOf(entry).receiveResult(signIn!!, Activity.RESULT_OK, Intent())

        waitFor("live host") { entry.isFinishing }
        val host = generateSequence { shadowOf(entry).nextStartedActivity }
            .first { it.component?.className == LiveHostActivity::class.java.name }
        assertEquals("A10001", host.getStringExtra("com.media.blued_app.live.OWNER_UID"))
        assertEquals("A10001", XingliuLive.instance.session.ownerUid)

        val page = Robolectric.buildActivity(LiveHostActivity::class.java, host).setup().get()
        assertTrue(page.containerReady)
        assertTrue(page.supportFragmentManager.findFragmentById(R.id.live_content) != null)
    }
}
