/*
 * Drives MineInfoActivity under Robolectric against the stub server that MineRig starts. Before
 * any activity is built, setUp signs in seeded account 10001 and stores that account's user/info
 * reply in GlobalData. The first test checks the shown nickname, fills the cache directory and
 * clears it, then runs the nickname row's start-for-result round trip by hand. The second test
 * picks an avatar from a dialog and checks that the pick reached both GlobalData and the server's
 * user record. tearDown stops the server after every test.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.net.waitFor
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.TextView
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.RequestRepository
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineInfoActivityTest {
    @Before
    fun setUp() {
        MineRig.start()
        MineRig.signIn("10001")
        // MineRig.call finishes the fetch while the main looper keeps running, so the profile is
        // already stored when MineInfoActivity is set up below.
        GlobalData.storedUserInfo = MineRig.call { RequestRepository.post<UserInfo>("user/info").first() }
    }

    @After
    fun tearDown() = MineRig.server.stop()

    @Test
    fun showsUserClearsCacheAndTakesNicknameResult() {
        val controller = Robolectric.buildActivity(MineInfoActivity::class.java).setup()
        val activity = controller.get()
        assertEquals("演示用户", activity.findViewById<TextView>(R.id.txt_name).text.toString())

        // The 4096-byte file gives the clear action something real to delete, so the "0B" label
        // and the empty-directory check prove that files were removed.
        File(activity.cacheDir, "junk.bin").writeBytes(ByteArray(4096))
        activity.findViewById<android.view.View>(R.id.layout_clear).performClick()
        // Clearing is not awaited directly; waitFor polls until the success toast has appeared,
        // and only then are the size label and the directory checked.
        waitFor("cache cleared") { ShadowToast.showedToast("清除成功") }
        assertEquals("0B", activity.findViewById<TextView>(R.id.txt_size).text.toString())
        // listFiles returns null when the directory is gone, so isNullOrEmpty accepts either a
        // null or an empty result.
        assertTrue(activity.cacheDir.listFiles().isNullOrEmpty())

        // The name row opens NickNameActivity for a result; its answer is shown.
        activity.findViewById<android.view.View>(R.id.layout_name).performClick()
        // This pops the launch that the row's click recorded; NickNameActivity itself never runs
        // here.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NickNameActivity::class.java.name, started.intent.component!!.className)
        // The result is handed back under the "resultData" key, the same key NickNameActivityTest
        // expects NickNameActivity to set; the name label must then show that string.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("resultData", "改过的名字"))
        assertEquals("改过的名字", activity.findViewById<TextView>(R.id.txt_name).text.toString())
    }

    @Test
    fun avatarPickReachesServer() {
        val activity = Robolectric.buildActivity(MineInfoActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.img_avatar).performClick()
        val rows = mutableListOf<android.view.View>()
        // collect walks the whole view tree recursively and keeps each view whose id is R.id.root;
        // the avatar dialog must yield exactly two of these.
        fun collect(v: android.view.View) {
            if (v.id == R.id.root) rows += v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        // The dialog appears asynchronously, so each poll clears rows and rebuilds it; without the
        // clear, views found in earlier polls would be counted again.
        waitFor("avatar choices") {
            rows.clear()
            ShadowDialog.getLatestDialog()?.window?.decorView?.let(::collect)
            rows.size == 2
        }
        // rows[1] is the second root in tree order, the choice whose saved avatar must end with
        // avatar_pick_2.png.
        rows[1].performClick()
        waitFor("avatar saved") { GlobalData.storedUserInfo2?.avatar?.endsWith("avatar_pick_2.png") == true }
        // The same file name must appear in the server's stored record for 10001, not only in the
        // client's GlobalData.
        assertTrue(MineRig.server.state().users["10001"]!!.get("avatar").asString.endsWith("avatar_pick_2.png"))
    }
}
