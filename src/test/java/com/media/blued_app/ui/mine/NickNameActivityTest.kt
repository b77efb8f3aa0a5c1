/*
 * Saves a new nickname through NickNameActivity for signed-in account 10001. It checks all three
 * places the name must land: the stub server's user record, GlobalData.storedUserInfo2, and the
 * activity's result intent under "resultData". That result intent is what MineInfoActivityTest
 * feeds back to its name row.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.net.waitFor
import android.app.Activity
import android.app.Application
import android.widget.EditText
import com.media.blued_app.GlobalData
import com.media.blued_app.R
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
class NickNameActivityTest {
    @Before
    fun setUp() {
        MineRig.start()
        MineRig.signIn("10001")
    }

    @After
    fun tearDown() = MineRig.server.stop()

    @Test
    fun newNicknameReachesServerAndComesBackAsResult() {
        val activity = Robolectric.buildActivity(NickNameActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.ed_name).setText("新昵称")
        activity.findViewById<android.view.View>(R.id.btn_save).performClick()
        // Finishing is the only completion signal the test waits for; the server and GlobalData
        // checks after it assume the save had finished by then.
        waitFor("saved") { activity.isFinishing }
        assertEquals("新昵称", MineRig.server.state().users["10001"]!!.get("nickname").asString)
        assertEquals("新昵称", GlobalData.storedUserInfo2?.nickName)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("新昵称", result.resultIntent.getStringExtra("resultData"))
    }
}
