package com.media.blued_app.ui.shortvideo

import android.app.Application
import android.view.View
import androidx.fragment.app.DialogFragment
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.ui.mine.MineRig
import com.media.blued_app.ui.play.PlayerRig
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TiktokPlayerTest {

    @After
    fun tearDown() = MineRig.server.stop()

    private fun short(id: String) = MediaItem(id).apply {
        type = "movie"
        isShortVideo = true
        userId = "10004"
    }

    private fun page(activity: TiktokActivity, id: String): TiktokPlayerFragment? {
        val pager = activity.supportFragmentManager.findFragmentById(R.id.fl) ?: return null
        return pager.childFragmentManager.fragments.filterIsInstance<TiktokPlayerFragment>()
            .firstOrNull { it.mediaItem.id == id && it.view != null }
    }

    /** Job 7: the vertical player plays, likes, favourites, follows, opens comments, unlocks a coin video and sends the history. */
    @Test
    fun playsActsUnlocksAndSendsHistory() {
        PlayerRig.start("10001")
        GlobalData.defaultTiktokBody.list = listOf(short("s1"), short("s2"))
        GlobalData.defaultTiktokBody.position = 0
        val controller = Robolectric.buildActivity(TiktokActivity::class.java).setup()
        val activity = controller.get()
        MineRig.waitFor("s1 playing") {
            page(activity, "s1")?.binding()?.playerView?.currentState == GSYVideoView.CURRENT_STATE_PLAYING
        }
        val first = page(activity, "s1")!!
        assertTrue(PlayerRig.sources.last().contains("/hls/s1/hi.m3u8"))

        first.binding().btnLike.performClick()
        MineRig.waitFor("liked") { PlayerRig.has("10001", "_loves", "s1") }
        first.binding().btnCollect.performClick()
        MineRig.waitFor("collected") { first.binding().btnCollect.text == "已收藏" }
        assertTrue(PlayerRig.has("10001", "_favorites", "s1"))
        first.binding().ivFollow.performClick()
        MineRig.waitFor("followed") { first.binding().ivFollow.visibility == View.GONE }
        assertTrue(PlayerRig.has("10001", "_follows", "10004"))
        first.binding().btnComment.performClick()
        MineRig.waitFor("comments") { first.childFragmentManager.findFragmentByTag("comment") != null }
        (first.childFragmentManager.findFragmentByTag("comment") as DialogFragment).dismissNow()

        MineRig.waitFor("played 2 s") { first.getPlaybackPosition() >= 2000 }
        (activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager2)).currentItem = 1
        MineRig.waitFor("s1 history") {
            MineRig.server.state().history.any { it.get("id").asString == "s1" && it.get("time").asInt >= 2 }
        }

        MineRig.waitFor("s2 locked") { page(activity, "s2")?.binding()?.txtType?.visibility == View.VISIBLE }
        val second = page(activity, "s2")!!
        assertEquals("20金币", second.binding().txtType.text.toString())
        second.binding().txtType.performClick()
        MineRig.waitFor("buy dialog") { second.childFragmentManager.findFragmentByTag("official") != null }
        (second.childFragmentManager.findFragmentByTag("official") as DialogFragment)
            .requireView().findViewById<View>(R.id.btnConfirm).performClick()
        MineRig.waitFor("unlocked") { second.binding().txtType.visibility == View.GONE }
        assertEquals(180, PlayerRig.user("10001").get("balance").asInt)
        controller.pause()
    }
}
