/*
 * Drives TiktokActivity over a list of short videos that is placed in GlobalData before the
 * activity is built. start begins a guest session on the stub server and runs an optional hook
 * while the server is live but before the screen exists. It then clears the GSY manager and wraps
 * ShadowMediaPlayer's media-info provider, so every data source the player opens is appended to
 * sources. Tests locate each page's TiktokPlayerFragment with page, click its controls, and check
 * the guest's arrays in the server state with guest, under the state's lock. The last entry in
 * sources shows which stream variant or preview the player chose.
 */
package com.media.blued_app.ui.shortvideo

import com.media.blued_app.net.waitFor
import android.app.Application
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.drake.brv.utils.bindingAdapter
import com.google.gson.JsonArray
import com.media.blued_app.GlobalData
import com.media.blued_app.dialog.CommentDialog
import com.media.blued_app.entity.Comment
import com.media.blued_app.ui.play.VideoCommentFragment
import com.media.blued_app.ui.mine.VipActivity
import com.media.blued_app.R
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.net.guest
import com.media.blued_app.net.startStubAsGuest
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubs.server.StubServer
import start.mediaInfo
import java.util.concurrent.CopyOnWriteArrayList

/** The vertical player plays, likes, favourites, follows, asks coins or VIP for a locked video and sends the history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TiktokPlayerTest {
    private lateinit var server: StubServer
    /**
     * A copy-on-write list, so the test's reads of last() never conflict with the provider's
     * appends.
     */
    private val sources = CopyOnWriteArrayList<DataSource>()

    @After
    fun tearDown() = server.stop()


    /**
     * Each item is a movie marked as a short video and owned by user 10004, the id the follow
     * check expects.
     */
    private fun short(id: String) = MediaItem(id).apply {
        type = "movie"
        isShortVideo = true
        userId = "10004"
    }

    private fun page(activity: TiktokActivity, id: String): TiktokPlayerFragment? {
        // The feed fragment sits in container fl and may not exist yet; returning null then lets
        // waitFor keep polling.
        val pager = activity.supportFragmentManager.findFragmentById(R.id.fl) ?: return null
        // Only pages whose view exists count, since callers read their binding straight away.
        return pager.childFragmentManager.fragments.filterIsInstance<TiktokPlayerFragment>()
            .firstOrNull { it.mediaItem.id == id && it.view != null }
    }

    private fun guest(key: String, id: String) = synchronized(server.state()) {
        // single() requires exactly one user with guest status in the state; none or several would
        // throw.
        val me = server.state().users.values.single { it.get("status").asString == "guest" }
        // False when the key is absent; otherwise true only if the JSON array holds id as a
        // string.
        me.has(key) && me.getAsJsonArray(key).any { it.asString == id }
    }

    private fun start(vararg ids: String, before: () -> Unit = {}): TiktokActivity {
        server = startStubAsGuest()
        // Runs after the server is up but before the activity loads, so anything it writes is what
        // the screen reads first.
        before()
        GSYVideoManager.releaseAllVideos()
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            sources.add(source)
            mediaInfo(source)
        }
        // The activity reads its list and start position from GlobalData.defaultTiktokBody, a
        // shared object that each start call overwrites.
        GlobalData.defaultTiktokBody.list = ids.map { short(it) }
        GlobalData.defaultTiktokBody.position = 0
        // setup() takes the activity through create, start and resume, so the first page begins
        // loading at once.
        return Robolectric.buildActivity(TiktokActivity::class.java).setup().get()
    }

    @Test
    fun playsActsAsksCoinsAndSendsHistory() {
        val activity = start("s1", "s2", "s3")
        waitFor("s1 playing") {
            page(activity, "s1")?.binding()?.playerView?.currentState == GSYVideoView.CURRENT_STATE_PLAYING
        }
        val first = page(activity, "s1")!!
        // the master playlist's higher variant plays
        assertEquals(DataSource.toDataSource(server.baseUrl() + "/hls/s1/hi.m3u8"), sources.last())

        // The like is checked on the server; the collect is checked first by the button text and
        // then on the server.
        first.binding().btnLike.performClick()
        waitFor("liked") { guest("_loves", "s1") }
        first.binding().btnCollect.performClick()
        waitFor("collected") { first.binding().btnCollect.text == "已收藏" }
        assertTrue(guest("_favorites", "s1"))
        first.binding().ivFollow.performClick()
        // The follow icon hides once the follow succeeds; 10004 is the owner set in short().
        waitFor("followed") { first.binding().ivFollow.visibility == View.GONE }
        assertTrue(guest("_follows", "10004"))

        // At least 2000 ms must play, so the history sent on leaving the page carries a time of 2
        // seconds or more.
        waitFor("played 2 s") { first.getPlaybackPosition() >= 2000 }
        // Moving to page 1 leaves s1, which is the point at which its history is expected on the
        // server.
        activity.findViewById<ViewPager2>(R.id.viewPager2).currentItem = 1
        waitFor("s1 history") {
            synchronized(server.state()) { server.state().history.any { it.get("id").asString == "s1" && it.get("time").asInt >= 2 } }
        }

        waitFor("s2 locked") { page(activity, "s2")?.binding()?.txtType?.visibility == View.VISIBLE }
        val second = page(activity, "s2")!!
        // s2 is coin-locked: its label shows the price, and only its preview stream is opened.
        assertEquals("20金币", second.binding().txtType.text.toString())
        waitFor("s2 preview only") { sources.last() == DataSource.toDataSource(server.baseUrl() + "/hls/s2/preview.m3u8") }
        second.binding().txtType.performClick()
        // The purchase dialog is tagged official in the page's child fragment manager.
        waitFor("buy dialog") { second.childFragmentManager.findFragmentByTag("official") != null }
        (second.childFragmentManager.findFragmentByTag("official") as DialogFragment)
            .requireView().findViewById<View>(R.id.btnConfirm).performClick()
        // The guest has too few coins, so the purchase is refused with this toast, the lock label
        // stays and nothing is recorded as bought.
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == "金币不足，请先充值" }
        assertEquals(View.VISIBLE, second.binding().txtType.visibility)
        assertFalse(guest("_bought", "s2"))

        // a VIP video's dialog sends the non-VIP guest to VipActivity
        activity.findViewById<ViewPager2>(R.id.viewPager2).currentItem = 2
        waitFor("s3 locked") { page(activity, "s3")?.binding()?.txtType?.visibility == View.VISIBLE }
        val third = page(activity, "s3")!!
        third.binding().txtType.performClick()
        waitFor("VIP dialog") { third.childFragmentManager.findFragmentByTag("official")?.view != null }
        (third.childFragmentManager.findFragmentByTag("official") as DialogFragment)
            .requireView().findViewById<View>(R.id.btnConfirm).performClick()
        // generateSequence pops intents until one comes back null, so a VipActivity start counts
        // even among several recorded intents.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.component?.className == VipActivity::class.java.name })
    }

    /** A video shown again: its like button shows the guest's like, its collect button the collect. */
    @Test
    fun shownAgainLikeAndCollectShowTheirOwnState() {
        // The hook seeds a like on s1 and a favourite on s2 before the activity loads them.
        val activity = start("s1", "s2") {
            synchronized(server.state()) {
                server.guest().add("_loves", JsonArray().apply { add("s1") })
                server.guest().add("_favorites", JsonArray().apply { add("s2") })
            }
        }
        waitFor("s1 shown") { page(activity, "s1")?.binding()?.btnLike?.isSelected == true }
        // Each button reflects only its own array: s1 is liked but not collected, and s2 the
        // reverse.
        assertFalse(page(activity, "s1")!!.binding().btnCollect.isSelected)
        activity.findViewById<ViewPager2>(R.id.viewPager2).currentItem = 1
        waitFor("s2 shown") { page(activity, "s2")?.binding()?.btnCollect?.isSelected == true }
        assertFalse(page(activity, "s2")!!.binding().btnLike.isSelected)
    }

    /** The player's comment sheet lists the video's comments and posts one. */
    @Test
    fun commentsListAndPost() {
        val activity = start("s1")
        waitFor("s1 page") { page(activity, "s1") != null }
        page(activity, "s1")!!.binding().btnComment.performClick()
        // Set inside the wait below once the comment fragment exists within the CommentDialog
        // tagged comment.
        lateinit var comments: VideoCommentFragment
        waitFor("comment sheet") {
            // as? yields null until the dialog is added, which keeps the poll going.
            val sheet = page(activity, "s1")!!.childFragmentManager.findFragmentByTag("comment") as? CommentDialog
            sheet?.childFragmentManager?.fragments?.filterIsInstance<VideoCommentFragment>()?.firstOrNull()
                ?.also { comments = it } != null
        }
        val list = comments.binding().rv
        // The stub holds exactly one comment for s1.
        waitFor("listed") { list.bindingAdapter.modelCount == 1 }
        assertEquals("拍得真好", list.bindingAdapter.getModel<Comment>(0).content)

        comments.binding().etComment.setText("第一次评论")
        comments.binding().btnSend.performClick()
        waitFor("posted") { list.bindingAdapter.modelCount == 2 }
        // The new comment goes in at position 0, ahead of the existing one.
        assertEquals("第一次评论", list.bindingAdapter.getModel<Comment>(0).content)
        synchronized(server.state()) {
            // The server appends posted comments to its seed array; the last one must carry this
            // video's id and the sent text.
            val posted = server.state().seed.getAsJsonArray("comments").last().asJsonObject
            assertEquals("s1", posted.get("movie_id").asString)
            assertEquals("第一次评论", posted.get("content").asString)
        }
    }
}
