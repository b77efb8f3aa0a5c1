/*
 * Opens CertificationActivity on a guest-started stub server. It checks that the service link and
 * email are shown. It then checks that the chat button opens the link as a VIEW intent and that
 * the copy button puts the email on the system clipboard.
 */
package com.media.blued_app.ui.mine.child

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.media.blued_app.R
import com.media.blued_app.ui.mine.MineRig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CertificationActivityTest {
    @Before
    fun setUp() {
        MineRig.start()
    }

    @After
    fun tearDown() = MineRig.server.stop()

    @Test
    fun showsServiceContactsAndOpensThem() {
        val activity = Robolectric.buildActivity(CertificationActivity::class.java).setup().get()
        val base = MineRig.server.baseUrl()
        // The link is expected to be built on the stub server's base URL plus /service.
        assertEquals("$base/service", activity.findViewById<TextView>(R.id.tv_link).text.toString())
        assertEquals("service@mail.example", activity.findViewById<TextView>(R.id.tv_email).text.toString())

        activity.findViewById<android.view.View>(R.id.btn_chat).performClick()
        // Robolectric only records the launch; no browser is opened.
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertEquals("$base/service", chat.dataString)

        activity.findViewById<android.view.View>(R.id.btn_copy).performClick()
        // The clipboard is read through the application context; primaryClip!! fails if nothing
        // was copied.
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        assertEquals("service@mail.example", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
