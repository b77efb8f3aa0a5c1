/*
 * Covers the AI template pages and the job screens they open, against PostsRig's stub.
 * openTemplate taps the first row of a tab and returns the intent that tap started; tests pass
 * that intent to Robolectric.buildActivity to run the job screen. A job goes through a picker
 * result, an upload, a coin check and a submit, and the stub's user JSON records _ai_jobs and
 * balance so each step can be checked. Sleeps of 600 ms between taps get past the button's click
 * guard. The last test checks the title row's text sizes on an xxhdpi screen.
 */
package com.media.blued_app.ui.ai

import com.media.blued_app.net.shown
import com.media.blued_app.net.waitFor
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.R
import com.media.blued_app.entity.AIFile
import com.media.blued_app.entity.AITemplate
import com.media.blued_app.ui.posts.PostsRig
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
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AIJobTest {
    /**
     * Created per test in setUp and stopped in tearDown; rig.user() and rig.server expose the stub
     * state the assertions read.
     */
    private lateinit var rig: PostsRig

    @Before
    fun setUp() {
        rig = PostsRig()
    }

    @After
    fun tearDown() = rig.stop()

    /** The AI tab's page [tab] and its first template's row tapped: the job screen it starts. */
    private fun openTemplate(tab: Int): Intent {
        val home = shown(AiHomeFragment())
        home.binding.homeTab.getChildAt(tab).performClick()
        // The pager creates the tab's page only after the tab tap, so the page is looked up by the
        // tag f plus the tab index once its view exists.
        waitFor { home.childFragmentManager.findFragmentByTag("f$tab")?.view != null }
        val page = home.childFragmentManager.findFragmentByTag("f$tab") as AITemplateListFragment
        waitFor { page.binding.list.findViewHolderForAdapterPosition(0) != null }
        // The tap goes to the R.id.root view inside row 0, and the screen it opens is read back
        // from the activity shadow's next started intent.
        page.binding.list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.root).performClick()
        return shadowOf(home.requireActivity()).nextStartedActivity
    }

    @Test
    fun faceVideoTemplateOpensItsJobScreen() {
        // Tab 2 is the face video page; its first template opens AIVideoActivity, whose button
        // text carries that template's price.
        val start = openTemplate(2)
        assertEquals(AIVideoActivity::class.java.name, start.component!!.className)
        val push = Robolectric.buildActivity(AIVideoActivity::class.java, start).setup().get()
        assertEquals("30金币/张 开始制作", push.binding.btn.text.toString())
    }

    @Test
    fun changeAndEmojiTemplatesSendTheFacePhotoAndHandOverToTheMakingScreen() {
        // Tabs 3 and 4 both open AIPushActivity; only the tab 4 screen is driven further.
        assertEquals(AIPushActivity::class.java.name, openTemplate(3).component!!.className)
        val start = openTemplate(4)
        assertEquals(AIPushActivity::class.java.name, start.component!!.className)
        val push = Robolectric.buildActivity(AIPushActivity::class.java, start).setup().get()
        assertEquals("5金币/张 开始制作", push.binding.btn.text.toString())

        val app = ApplicationProvider.getApplicationContext<Application>()
        push.findViewById<View>(R.id.btn_upload).performClick()
        // The upload cell starts the picker for a result; the test answers it with RESULT_OK and a
        // URI to a four-byte file in the cache dir.
        val pick = shadowOf(push).nextStartedActivityForResult
        val photo = File(app.cacheDir, "face.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        shadowOf(push).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // uploadFile is set only after the picked file has gone through the upload service, so the
        // wait covers the upload round trip.
        waitFor { push.binding.box.uploadFile != null }
        // 5 coins exactly covers the 5-coin price shown on this screen's button.
        rig.user().addProperty("balance", 5)
        Thread.sleep(600) // past the repeat-click guard since the upload tap
        push.binding.btn.performClick()
        waitFor { push.isFinishing }
        // The single stored job has type emoji, taken from the tab 4 template.
        assertEquals("emoji", rig.user().getAsJsonArray("_ai_jobs").single().asJsonObject.get("type").asString)
        assertEquals(AIMakingActivity::class.java.name, shadowOf(push).nextStartedActivity.component!!.className)
    }

    @Test
    fun faceImageTemplateUploadsPaysSubmitsAndShowsInMyAi() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The AI tab's face image page lists the templates; a template opens the job screen
        val home = shown(AiHomeFragment())
        home.binding.homeTab.getChildAt(1).performClick()
        waitFor { home.childFragmentManager.findFragmentByTag("f1")?.view != null }
        val page = home.childFragmentManager.findFragmentByTag("f1") as AITemplateListFragment
        // The face image page lists one template, kept so its cover can later be compared with the
        // finished job's file.
        waitFor { page.binding.list.bindingAdapter.modelCount == 1 }
        val template = page.binding.list.bindingAdapter.models!!.single() as AITemplate
        waitFor { page.binding.list.findViewHolderForAdapterPosition(0) != null }
        page.binding.list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.root).performClick()
        val start = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(AIFaceActivity::class.java.name, start.component!!.className)
        val push = Robolectric.buildActivity(AIFaceActivity::class.java, start).setup().get()
        assertEquals("10金币/张 开始制作", push.binding.btn.text.toString())

        // Without a photo and a text nothing is sent
        push.binding.edContent.setText("换成模板的脸")
        push.binding.btn.performClick()
        // With text but no photo the tap sends nothing, so the user still has no _ai_jobs key.
        assertTrue(!rig.user().has("_ai_jobs"))

        // The upload cell opens the picker; the picked photo goes to the upload service
        push.findViewById<View>(R.id.btn_upload).performClick()
        val pick = shadowOf(push).nextStartedActivityForResult
        val photo = File(app.cacheDir, "face.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        shadowOf(push).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitFor { push.binding.box1.uploadFile != null }
        val url = push.binding.box1.uploadFile!!.url!!
        // The cell's URL ends with one of the keys the stub recorded for uploads, tying it to an
        // upload the server actually received.
        assertTrue(rig.server.state().uploads.keys.any { url.endsWith(it) })

        // Past the button's repeat-click guard (500 ms of wall time) since the first tap; the
        // template's 10 coins are refused without coins, then taken
        Thread.sleep(600)
        push.binding.btn.performClick()
        waitFor { ShadowToast.showedToast("金币不足，请先充值") }
        assertTrue(!rig.user().has("_ai_jobs"))
        rig.user().addProperty("balance", 25)
        Thread.sleep(600)
        push.binding.btn.performClick()
        waitFor { push.isFinishing }
        // 25 coins less the template's 10-coin price leaves 15.
        assertEquals(15.0, rig.user().get("balance").asDouble, 0.0)
        val job = rig.user().getAsJsonArray("_ai_jobs").single().asJsonObject
        assertEquals("face_image", job.get("type").asString)
        // The job carries the uploaded URL as images and the typed text as content.
        assertEquals(url, job.get("images").asString)
        assertEquals("换成模板的脸", job.get("content").asString)

        // My AI lists the job; its detail shows the result file
        val manage = Robolectric.buildActivity(AIManageActivity::class.java).setup().get()
        waitFor { manage.binding.list.bindingAdapter.modelCount == 1 }
        // The list is measured and laid out by hand at 1080x1920 so that position 0 has a view
        // holder to click.
        manage.binding.list.measure(0, 0)
        manage.binding.list.layout(0, 0, 1080, 1920)
        manage.binding.list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.root).performClick()
        val detailIntent = shadowOf(manage).nextStartedActivity
        assertEquals(MyAiDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(MyAiDetailActivity::class.java, detailIntent).setup().get()
        val rv = detail.findViewById<RecyclerView>(R.id.rv)
        waitFor { rv.bindingAdapter.modelCount == 1 }
        // The detail shows one file whose image URL is the template's cover, which is what the
        // stub returns as the job's result.
        assertEquals(template.cover, (rv.bindingAdapter.models!!.single() as AIFile).imgUrl)
    }

    /** The job screens' title row: a size the layout gives in sp is drawn at that size on a dense screen. */
    @Test
    @Config(qualifiers = "xxhdpi")
    fun titleRowKeepsItsSpSizes() {
        // The attribute set gives only the title size, 20sp.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.tsv_titleSize, "20sp").build()
        val row = com.media.blued_app.widget.TitleSubView(ApplicationProvider.getApplicationContext(), attrs)
        // At xxhdpi the scale is 3, so 20sp becomes 60 px; the subtitle's 36 px is 12sp at the
        // same scale, a size the attribute set does not set.
        assertEquals(60f, row.title.textSize, 0.5f)
        assertEquals(36f, row.sub.textSize, 0.5f)
    }
}
