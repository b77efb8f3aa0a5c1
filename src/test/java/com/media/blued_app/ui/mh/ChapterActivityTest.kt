/*
 * Runs ChapterActivity for comic c1 against ComicsRig's stub. The chapter list loads three rows,
 * and the title bar's right button reverses their order. Tapping a locked row raises a prompt
 * whose confirm leads either to the VIP screen or to a purchase. The bought and confirm helpers
 * read the stub's user JSON and press the prompt's confirm button. Each purchase check waits on
 * the server state as well as the UI.
 */
package com.media.blued_app.ui.mh

import com.media.blued_app.net.waitFor
import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonArray
import com.media.blued_app.R
import com.media.blued_app.ui.mh.comics.ChapterActivity
import com.media.blued_app.ui.mine.VipActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChapterActivityTest {
    /**
     * Built as a field, so each test gets a fresh rig; tearDown stops it.
     */
    private val rig = ComicsRig()

    @After
    fun tearDown() = rig.stop()

    /**
     * Purchased chapter ids as strings; the list is empty while the user has no _bought array, so
     * a check before any purchase still works.
     */
    private fun bought() = (rig.user.get("_bought") as JsonArray?)?.map { it.asString }.orEmpty()

    /** The positive button of the row's pay or VIP prompt, once it is up. */
    private fun confirm(activity: ChapterActivity) {
        // The prompt is a fragment tagged official; the helper waits for its view to appear and
        // then for the fragment to be removed after the click.
        val fm = activity.supportFragmentManager
        waitFor("prompt") { fm.findFragmentByTag("official")?.view != null }
        fm.findFragmentByTag("official")!!.requireView().findViewById<TextView>(R.id.btnConfirm).performClick()
        waitFor("prompt closed") { fm.findFragmentByTag("official") == null }
        rig.pause()
    }

    @Test
    fun listsReversesOffersVipAndBuysALockedChapterOnceConfirmed() {
        val intent = Intent(rig.app, ChapterActivity::class.java)
            .putExtra("id", "c1").putExtra("title", "星海漫游").putExtra("is_comics", true)
        val activity = Robolectric.buildActivity(ChapterActivity::class.java, intent).setup().visible().get()
        val rv = activity.binding.rv
        // Both the adapter count and the child count must reach 3, so all rows are bound and
        // attached before row() looks them up.
        waitFor("chapters") { rv.adapter?.itemCount == 3 && rv.childCount == 3 }
        fun row(position: Int) = rv.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals("第1话 启航", row(0).findViewById<TextView>(R.id.tv_name).text.toString())
        // Row 1 is the second chapter, and its lock label shows its 20-coin price.
        assertEquals("20金币", row(1).findViewById<TextView>(R.id.tv_lock).text.toString())
        assertEquals("星海漫游", activity.titleBinding!!.tvTitle.text.toString())

        // The order toggle puts the last chapter on top.
        activity.titleBinding!!.titleRight.performClick()
        // The toggle rebinds the list; the wait ends once the first child has a valid adapter
        // position.
        waitFor("reversed") { rv.getChildAt(0) != null && rv.getChildAdapterPosition(rv.getChildAt(0)) >= 0 }
        assertTrue((rv.layoutManager as LinearLayoutManager).reverseLayout)
        // With reverseLayout, child index no longer follows screen order, so the top row is the
        // child with the smallest top coordinate.
        val top = (0 until rv.childCount).map { rv.getChildAt(it) }.minBy { it.top }
        assertEquals("第3话 归途", top.findViewById<TextView>(R.id.tv_name).text.toString())

        // The VIP chapter offers VIP, as the detail's read button does.
        row(2).performClick()
        confirm(activity)
        assertEquals(VipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The coin chapter asks first; a guest without coins is refused; with coins the chapter
        // is bought and shows unlocked.
        row(1).performClick()
        confirm(activity)
        // With no balance, the confirmed purchase ends in a refusal toast and c1-2 stays unbought.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "金币不足" }
        assertFalse(bought().contains("c1-2"))
        rig.user.addProperty("balance", 100)
        row(1).performClick()
        confirm(activity)
        waitFor("purchase") { bought().contains("c1-2") }
        // 100 coins less the chapter's 20-coin price leaves 80.
        assertEquals(80, rig.user.get("balance").asInt)
        // The row's lock label clears once the chapter is bought.
        waitFor("unlocked row") { row(1).findViewById<TextView>(R.id.tv_lock).text.isEmpty() }
    }
}
