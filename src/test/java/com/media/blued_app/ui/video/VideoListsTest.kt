/*
 * Drives the tag video list and the uploader list under Robolectric against a guest-signed stub
 * server, checking the rows and what the server stored. Each test starts a new server in setUp and
 * stops it in tearDown. One test opens TagDetailsActivity through its recorded intent, finds the
 * VideoListFragment in its content frame, and follows a row tap to the intent it starts. The other
 * shows an UpListFragment with a filter argument, taps a row's follow button, and checks the
 * model, the server's guest record and the redrawn label.
 */
package com.media.blued_app.ui.video

import com.media.blued_app.net.guest
import com.media.blued_app.net.shown
import com.media.blued_app.net.waitFor
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.ui.common.TagDetailsActivity
import com.media.blued_app.ui.common.UpListFragment
import com.media.blued_app.ui.common.VideoListFragment
import com.media.blued_app.ui.play.VideoDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoListsTest {
    /**
     * A new server for each test. tearDown stops it.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = VideoRig.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Casts every model to MediaItem. Gives an empty list before any models are loaded.
     */
    private fun ids(list: RecyclerView) = list.bindingAdapter.models.orEmpty().map { (it as MediaItem).id }

    /** A tag's list pages movie/search with the tag's filter; a tap opens the video's detail. */
    @Test
    fun commonListPagesTheFilterAndOpensTheDetail() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Records the intent with filter "tag=t1". The next line builds the activity from it.
        TagDetailsActivity.startDetails(host, "tag=t1", "剧情", SearchType.Video, null)
        val activity = Robolectric.buildActivity(TagDetailsActivity::class.java, VideoRig.nextStarted()).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frag_content) as VideoListFragment
        val list = fragment.binding.list
        // Only videos carrying t1 come back (v1 v3 v5 v7 v9 among them), in the server's order.
        waitFor("first page") { list.bindingAdapter.modelCount > 0 }
        // containsAll instead of equals, because the page may hold other t1 videos beyond these
        // five.
        assertTrue(ids(list).containsAll(listOf("v1", "v3", "v5", "v7", "v9")))
        // Every loaded row must carry t1. The !! fails the test if any video comes back without
        // tags.
        assertTrue(list.bindingAdapter.models!!.all { m -> (m as MediaItem).tags!!.any { it.tagId == "t1" } })

        // The tap goes to the row's root view, which holds the click listener, and not to the
        // RecyclerView item.
        VideoRig.row(list, 0).findViewById<android.view.View>(R.id.root).performClick()
        // !! fails here if the tap started no activity.
        val detail = VideoRig.nextStarted()!!
        assertEquals(VideoDetailActivity::class.java.name, detail.component?.className)
        assertEquals("v1", detail.getStringExtra("id"))
    }

    /** The follow button goes through user/doFollow, the server keeps the follow and the row shows it. */
    @Test
    fun followTogglesOnTheServer() {
        // The "is_up=y" filter goes in the fragment's arguments, which the fragment reads when it
        // loads.
        val fragment = shown(UpListFragment().apply { arguments = android.os.Bundle().apply { putString("filter", "is_up=y") } })
        val list = fragment.binding.list
        waitFor("up list") { list.bindingAdapter.modelCount > 0 }
        val first = list.bindingAdapter.models!![0] as MediaItem
        // The first row's uploader id. The server's follow list must hold it later.
        val owner = first.user!!.id!!

        val button = VideoRig.row(list, 0).findViewById<android.widget.TextView>(R.id.btn_focus)
        // Before the tap, the button shows the not-followed label.
        assertEquals("关注", button.text.toString())
        button.performClick()
        // Waits on the model's flag, which flips only once doFollow has answered.
        waitFor("follow saved") { first.user!!.isFollowed }
        // The guest record's "_follows" array on the server must now include the uploader.
        val follows = server.guest().getAsJsonArray("_follows")
        assertTrue(follows.map { it.asString }.contains(owner))
        // the user's notifyChange redraws the row
        VideoRig.waitForEquals("已关注") { button.text.toString() }
    }
}
