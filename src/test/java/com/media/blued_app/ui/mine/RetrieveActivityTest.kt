package com.media.blued_app.ui.mine

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.media.blued_app.GlobalData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class RetrieveActivityTest {
    @Before
    fun setUp() {
        MineRig.start()
    }

    @After
    fun tearDown() = MineRig.server.stop()

    private fun scanned(activity: RetrieveActivity, code: String) {
        activity.scanLauncher.launch(Intent(activity, ScanActivity::class.java))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ScanActivity::class.java.name, started.intent.component!!.className)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", code))
    }

    @Test
    fun scannedCredentialSignsTheAccountBackIn() {
        val activity = Robolectric.buildActivity(RetrieveActivity::class.java).setup().get()
        scanned(activity, "cred:10001:WRONG")
        MineRig.waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "凭证无效" }
        assertFalse(activity.isFinishing)

        scanned(activity, "cred:10001:DEMO01")
        MineRig.waitFor("retrieved") { activity.isFinishing }
        assertEquals("10001", GlobalData.storedToken2?.uid)
        assertEquals("10001", MineRig.server.state().session(GlobalData.storedToken2!!.accessToken)!!.uid)
    }
}
