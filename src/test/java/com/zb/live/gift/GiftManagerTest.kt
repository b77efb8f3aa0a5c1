/*
 * Drives GiftManager through playback in a container. A play with no container is refused. With a
 * FrameLayout attached, an mp4 plays in VAP's AnimView and a queued SVGA follows in an
 * SVGAImageView with the requested loop count. A long mp4 with an SVGA queued behind it is then
 * cut short by stopGift. Results arrive through callbacks and views change asynchronously, so each
 * step polls with waitFor.
 */
package com.zb.live.gift

import com.media.blued_app.net.waitFor
import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.lang.ref.WeakReference
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiftManagerTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /** An mp4 through VAP, then the queued SVGA for its loops; no container refuses; stopGift clears the queue. */
    @Test
    fun playsQueuedGiftsByFormatAndStops() {
        val mp4 = File(context.cacheDir, "rose.mp4").apply { writeBytes(ByteArray(64) { 1 }) }
        val svga = File(context.cacheDir, "car.svga").apply { writeBytes(ByteArray(64) { 2 }) }
        val gifts = GiftManager(context)
        val results = ArrayList<Boolean>()
        gifts.playGift(mp4.absolutePath, 1, true) { results.add(it) }
        // containerRef is still unset, so the first play reports false to its callback.
        waitFor("refused") { results == listOf(false) }

        val container = FrameLayout(context)
        // The container is only weakly referenced; the local variable keeps it alive for the whole
        // test.
        gifts.containerRef = WeakReference(container)
        gifts.playGift(mp4.absolutePath, 2, true) { results.add(it) }
        gifts.playGift(svga.absolutePath, 3, false) { results.add(it) }
        waitFor("vap playing") { container.childCount == 1 && (container.getChildAt(0) as AnimView).isRunning }
        // Both later plays have reported true while the mp4 is still running, before the SVGA view
        // exists.
        assertEquals(listOf(false, true, true), results)
        waitFor("svga playing") { container.getChildAt(container.childCount - 1) is SVGAImageView }
        // Index 1, because the AnimView stays at index 0 beside the SVGA view.
        val svgaView = container.getChildAt(1) as SVGAImageView
        // The loop count is the 3 passed with the SVGA play.
        assertEquals(3, svgaView.loops)
        waitFor("svga animating") { svgaView.isAnimating }
        waitFor("all done") { !svgaView.isAnimating }

        // A count of 520 keeps the VAP view running long enough for stopGift to land mid-play,
        // with the SVGA waiting in the queue.
        gifts.playGift(mp4.absolutePath, 520, true, null)
        gifts.playGift(svga.absolutePath, 1, true, null)
        waitFor("long vap") { (container.getChildAt(0) as AnimView).isRunning }
        gifts.stopGift()
        // Two seconds of main-looper time let the stop's posted work run before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse((container.getChildAt(0) as AnimView).isRunning)
        assertFalse(svgaView.isAnimating)
        // stopGift leaves the manager's foreground flag set.
        assertTrue(gifts.foreground)
    }
}
