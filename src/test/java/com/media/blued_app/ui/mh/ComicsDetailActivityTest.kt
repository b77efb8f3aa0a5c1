/*
 * Drives ComicsDetailActivity under Robolectric against the stub server that ComicsRig starts, and
 * opens it through ComicsDetailActivity.start so the intent carries the extras the app itself
 * builds. Each test first edits the guest record the server keeps (last read chapter, balance,
 * is_vip) to set up its case. It then taps the detail's buttons and polls the views with waitFor
 * until the server's answers have landed. Finally it checks both the screen and what the server
 * recorded, through rig.user. The prompts, the catalogue rows and the next started activity are
 * read through the small helpers below, and every tap that follows another within the debounce
 * window is preceded by rig.pause.
 */
package com.media.blued_app.ui.mh

import com.media.blued_app.net.waitFor
import android.app.Application
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.dialog.VerifyDialog
import com.media.blued_app.ui.mh.comics.ComicsDetailActivity
import com.media.blued_app.ui.mh.comics.ComicsDetailFragment
import com.media.blued_app.ui.mh.comics.ComicsReadActivity
import com.media.blued_app.ui.mh.novel.NovelPlayActivity
import com.media.blued_app.ui.mh.novel.NovelReadActivity
import com.media.blued_app.ui.mine.VipActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The plain Application replaces the app's own, so the tests depend only on what ComicsRig sets
 * up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComicsDetailActivityTest {
    /**
     * JUnit builds a new instance per test method, so each test gets its own server and guest
     * record.
     */
    private val rig = ComicsRig()

    /**
     * Stops this test's server so its answers cannot reach the next test.
     */
    @After
    fun tearDown() = rig.stop()

    private fun open(type: SearchType, id: String): ComicsDetailActivity {
        // A real host activity lets start run unchanged; its intent is then taken back from the
        // shadow instead of being launched.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ComicsDetailActivity.start(host, type, id)
        val intent = shadowOf(host).nextStartedActivity
        // visible() attaches the window so the lists lay out, which the row lookups in lock and
        // catalogue need.
        return Robolectric.buildActivity(ComicsDetailActivity::class.java, intent).setup().visible().get()
    }

    /**
     * Pops the intent, so each call sees only activities started since the last one, and null when
     * nothing was started.
     */
    private fun started(activity: ComicsDetailActivity) = shadowOf(activity).nextStartedActivity

    /** The positive button of the detail's pay or VIP prompt, once it is up. */
    private fun confirm(activity: ComicsDetailActivity) {
        val fm = activity.supportFragmentManager
        // The pay or VIP prompt is a fragment tagged "official" whose view only exists once its
        // transaction has run, so the test polls for it.
        waitFor("prompt") { fm.findFragmentByTag("official")?.view != null }
        fm.findFragmentByTag("official")!!.requireView().findViewById<TextView>(R.id.btnConfirm).performClick()
        // Lets the debounce window pass, so the next tap after a confirm is not swallowed.
        rig.pause()
    }

    /** The lock label of the catalogue tab's row [position]. */
    private fun catalogue(activity: ComicsDetailActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<ComicsDetailFragment>().single().binding.rvChapter

    /**
     * Null while row [position] has no view holder yet, which keeps the waits polling; an empty
     * string means the row is unlocked.
     */
    private fun lock(activity: ComicsDetailActivity, position: Int): String? {
        return catalogue(activity).findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.tv_lock)?.text?.toString()
    }

    /**
     * Stores a work-to-chapter pair in the guest's _last_read object; the read button is then
     * expected to open that chapter, as the "id" asserts check.
     */
    private fun lastRead(work: String, chapter: String) =
        rig.user.add("_last_read", JsonObject().apply { addProperty(work, chapter) })

    @Test
    fun showsTheComicFavouritesAndBuysTheCoinChapterBeforeReadingIt() {
        // c1-2 is the chapter at catalogue row 1, priced at 20 coins.
        lastRead("c1", "c1-2")
        val activity = open(SearchType.Comics, "c1")
        val b = activity.binding
        // Waits on the title and on row 1's price together before any other assert reads the page.
        waitFor("detail") { b.txtTitle.text.toString() == "星海漫游" && lock(activity, 1) == "20金币" }
        assertEquals("冒险", b.tvCate.text.toString())
        assertEquals("1200人气 | 35收藏", b.tvDes.text.toString())
        waitFor("tag") { (b.rv.getChildAt(0) as? TextView)?.text?.toString() == "热血" }
        // Reads every child of the tab layout as a TextView, so the tab row must hold only text
        // children.
        assertEquals(listOf("目录", "评论"), (0 until b.tabLayout.childCount).map { (b.tabLayout.getChildAt(it) as TextView).text.toString() })

        b.btnCollect.performClick()
        // the box checks itself on the tap; the server's record comes with the answer
        waitFor("favourite") { b.btnCollect.isChecked && rig.user.getAsJsonArray("_fav_comics")?.size() == 1 }
        // Exactly one favourite is recorded, and it is this comic's id.
        assertEquals("c1", rig.user.getAsJsonArray("_fav_comics").single().asString)

        // Without coins the purchase is refused and nothing opens.
        rig.pause()
        b.btnRead.performClick()
        confirm(activity)
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "金币不足" }
        // The refusal must leave no reader started.
        assertEquals(null, started(activity))
        // 100 coins covers the 20-coin chapter, so the second attempt succeeds and leaves 100 − 20
        // = 80, as asserted below.
        rig.user.addProperty("balance", 100)
        b.btnRead.performClick()
        confirm(activity)
        // Row 1's label emptying shows the catalogue was reloaded after the purchase.
        waitFor("bought and reloaded") { lock(activity, 1) == "" }
        assertEquals(80, rig.user.get("balance").asInt)
        // confirm has already paused, so this third tap counts and now opens the reader directly.
        b.btnRead.performClick()
        val reader = started(activity)
        assertEquals(ComicsReadActivity::class.java.name, reader.component!!.className)
        assertEquals("c1-2", reader.getStringExtra("id"))
    }

    @Test
    fun aVipChapterAsksForVipAndAVipUserReadsTheNovel() {
        // n2-3 sits at catalogue row 2, marked VIP.
        lastRead("n2", "n2-3")
        val activity = open(SearchType.Novel, "n2")
        val b = activity.binding
        waitFor("detail") { lock(activity, 2) == "VIP" }
        b.btnRead.performClick()
        confirm(activity)
        // Confirming the VIP prompt leads to the VIP purchase screen rather than a reader.
        assertEquals(VipActivity::class.java.name, started(activity).component!!.className)

        rig.user.addProperty("is_vip", true)
        // retry reloads the detail, so the server's answers now reflect the VIP flag just set.
        activity.retry()
        waitFor("unlocked") { lock(activity, 2) == "" }
        b.btnRead.performClick()
        val reader = started(activity)
        assertEquals(NovelReadActivity::class.java.name, reader.component!!.className)
        assertEquals("n2-3", reader.getStringExtra("id"))
        // The reader receives both the chapter id and the work it belongs to.
        assertEquals("n2", reader.getStringExtra("parent"))
    }

    @Test
    fun anAudioNovelOpensThePlayer() {
        val activity = open(SearchType.Novel, "n1")
        // Row 2 of this novel costs 10 coins; the wait ensures the catalogue has loaded.
        waitFor("detail") { lock(activity, 2) == "10金币" }
        assertTrue(activity.binding.ivSound.isShown)
        activity.binding.btnRead.performClick()
        // An audio novel's read button opens the player instead of NovelReadActivity.
        assertEquals(NovelPlayActivity::class.java.name, started(activity).component!!.className)
        // So does a free chapter of its catalogue.
        catalogue(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val player = started(activity)
        assertEquals(NovelPlayActivity::class.java.name, player.component!!.className)
        assertEquals("n1-2", player.getStringExtra("id"))
    }

    @Test
    fun passingTheCaptchaUnlocksTheComic() {
        val activity = open(SearchType.Comics, "c2")
        val fm = activity.supportFragmentManager
        // Comic c2 brings up a VerifyDialog tagged "dialog"; the wait lasts until its captcha
        // image has loaded.
        waitFor("captcha") { (fm.findFragmentByTag("dialog") as? VerifyDialog)?.view?.findViewById<ImageView>(R.id.iv)?.drawable != null }
        val dialog = fm.findFragmentByTag("dialog")!!.requireView()
        // The server has issued exactly one captcha, so its single stored answer is the one to
        // type.
        dialog.findViewById<EditText>(R.id.ed).setText(rig.server.state().captchas.values.single())
        dialog.findViewById<android.view.View>(R.id.sumbit).performClick()
        // Passing sets _unlocked on the guest and dismisses the dialog; both must hold before the
        // toast is checked.
        waitFor("unlocked") { rig.user.has("_unlocked") && fm.findFragmentByTag("dialog") == null }
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast())
    }
}
