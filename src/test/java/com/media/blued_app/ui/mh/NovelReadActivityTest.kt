/*
 * Opens NovelReadActivity on chapter n2-1 and checks that the chapter text is decoded and shown as
 * rendered text. It then changes font size, colour and day/night through the settings panel, and
 * steps chapters. The VIP-only third chapter is refused, leaving the reader on the second, from
 * which previous returns to the first.
 */
package com.media.blued_app.ui.mh

import com.media.blued_app.net.waitFor
import android.app.Application
import android.content.Intent
import android.util.TypedValue
import android.view.View
import com.media.blued_app.R
import com.media.blued_app.ui.mh.novel.NovelReadActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The plain Application replaces the app's own, so the test depends only on ComicsRig's setup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NovelReadActivityTest {
    /**
     * A fresh server and guest per test instance.
     */
    private val rig = ComicsRig()

    /**
     * Stops the server after each test.
     */
    @After
    fun tearDown() = rig.stop()

    @Test
    fun decodesTheChapterTextAndChangesTheView() {
        // The chapter id and its parent novel are both needed to load text and step chapters.
        val intent = Intent(rig.app, NovelReadActivity::class.java).putExtra("id", "n2-1").putExtra("parent", "n2")
        val activity = Robolectric.buildActivity(NovelReadActivity::class.java, intent).setup().visible().get()
        val b = activity.binding
        // The chapter text comes from its content URL, AES-encrypted, and is shown as HTML.
        waitFor("chapter text") { b.txt.text.contains("清晨，山城起了雾。") }
        // The tip view stays gone once the text has loaded.
        assertEquals(View.GONE, b.tvTip.visibility)
        // The HTML has been rendered, so no raw tag text remains.
        assertTrue(!b.txt.text.contains("<p>"))

        // Settings reveals the font-size panel.
        b.btnSettings.performClick()
        assertEquals(View.VISIBLE, b.fontSize.visibility)
        // One tap on the increase button is expected to land the size at 15.
        b.txtAdd.performClick()
        assertEquals("15", b.txtSize.text.toString())
        // The label is in sp while TextView.textSize is in pixels, so 15 sp is converted with the
        // display metrics and compared within 0.01.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, activity.resources.displayMetrics)
        assertEquals(px, b.txt.textSize, 0.01f)
        // A pause before the colour tap so it is not debounced.
        rig.pause()
        b.color3.performClick()
        assertEquals(activity.getColor(R.color.color3), b.txt.currentTextColor)
        b.btnDayOrNight.performClick()
        // Night mode is shown as a dark mask over the page.
        assertEquals(View.VISIBLE, b.darkMask.visibility)

        // Next chapter: its text replaces the first one's.
        waitFor("next shown") { b.btnNext.visibility == View.VISIBLE }
        rig.pause()
        // A pause precedes this tap, so it counts.
        b.btnNext.performClick()
        waitFor("second chapter") { b.txt.text.contains("老桥下的江水很急。") }
        // From the second chapter, previous is offered.
        assertEquals(View.VISIBLE, b.btnPrevious.visibility)

        // The third chapter is for VIP: refused, and the reader stays on the second, so previous
        // goes back to the first.
        rig.pause()
        b.btnNext.performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "请先解锁本章" }
        rig.pause()
        // Previous from the second chapter must reach the first, proving the refusal did not move
        // the reader.
        b.btnPrevious.performClick()
        waitFor("first chapter again") { b.txt.text.contains("清晨，山城起了雾。") }
    }
}
