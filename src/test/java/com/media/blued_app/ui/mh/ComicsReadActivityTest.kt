/*
 * Opens ComicsReadActivity on the first chapter of comic c1 and checks, in one sequence, the page
 * list, the reading direction, chapter stepping and auto-reading. Stepping to the coin-priced
 * second chapter is refused until the test adds it to the guest's _bought list on the server, and
 * only then does the reader move on. rig.pause separates taps that follow each other within the
 * debounce window.
 */
package com.media.blued_app.ui.mh

import com.media.blued_app.net.waitFor
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive
import com.media.blued_app.entity.ComicsImage
import com.media.blued_app.ui.mh.comics.ComicsReadActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComicsReadActivityTest {
    private val rig = ComicsRig()

    @After
    fun tearDown() = rig.stop()

    @Test
    fun showsPagesSwitchesModeStepsChaptersPastARefusalAndAutoReads() {
        // The chapter id and its parent work are both needed to load pages and to step between
        // chapters.
        val intent = Intent(rig.app, ComicsReadActivity::class.java).putExtra("id", "c1-1").putExtra("parent", "c1")
        val activity = Robolectric.buildActivity(ComicsReadActivity::class.java, intent).setup().visible().get()
        val b = activity.binding
        // Three pages and the first chapter's title must both have arrived before the URLs are
        // read.
        waitFor("pages") { b.rv.adapter?.itemCount == 3 && b.tvTitle.text.toString() == "第1话 启航" }
        // Reads each page's model from the BRV adapter, by position.
        val urls = (0 until 3).map { (b.rv.adapter as com.drake.brv.BindingAdapter).getModel<ComicsImage>(it).url }
        // Page URLs are the server base plus /img/page_<chapter>_<page>.png, so page 1 of c1-1 is
        // page_c1-1_1.png.
        assertEquals(rig.server.baseUrl() + "/img/page_c1-1_1.png", urls[0])
        assertEquals("3", b.tvTotal.text.toString())
        // Next appears once a following chapter is known; previous stays gone on the first
        // chapter.
        waitFor("buttons") { b.btnNext.visibility == View.VISIBLE }
        assertEquals(View.GONE, b.btnPrevious.visibility)

        b.horizontal.performClick()
        // The horizontal button switches the list's layout manager orientation and marks itself
        // selected.
        assertEquals(RecyclerView.HORIZONTAL, (b.rv.layoutManager as LinearLayoutManager).orientation)
        assertTrue(b.horizontal.isSelected)
        // Without this pause the vertical tap falls inside the debounce window and is ignored.
        rig.pause()
        b.vertical.performClick()
        assertEquals(RecyclerView.VERTICAL, (b.rv.layoutManager as LinearLayoutManager).orientation)

        // The second chapter costs coins: refused until bought, and the reader stays on the first.
        rig.pause()
        b.btnNext.performClick()
        // The refusal toast appears and the title stays on chapter 1.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "请先解锁本章" }
        // Marking c1-2 as bought on the server's guest record lets the next request for it
        // succeed.
        rig.user.add("_bought", JsonArray().apply { add(JsonPrimitive("c1-2")) })
        rig.pause()
        b.btnNext.performClick()
        waitFor("next chapter") { b.tvTitle.text.toString() == "第2话 风暴" }
        // On the second chapter the previous button becomes available.
        assertEquals(View.VISIBLE, b.btnPrevious.visibility)
        rig.pause()
        b.btnPrevious.performClick()
        waitFor("previous chapter") { b.tvTitle.text.toString() == "第1话 启航" }

        rig.pause()
        // The auto button toggles scrolling of the list: its label flips and isRunning follows.
        b.btnAuth.performClick()
        assertEquals("关闭自动", b.btnAuth.text.toString())
        assertTrue(b.rv.isRunning)
        rig.pause()
        b.btnAuth.performClick()
        assertEquals("自动阅读", b.btnAuth.text.toString())
        assertTrue(!b.rv.isRunning)
    }
}
