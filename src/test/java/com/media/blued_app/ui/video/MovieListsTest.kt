package com.media.blued_app.ui.video

import android.app.Application
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.R
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.MediaPdItem
import com.media.blued_app.ui.movielist.MinePdActivity
import com.media.blued_app.ui.movielist.MyFavPdFragment
import com.media.blued_app.ui.movielist.PdDetailActivity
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
class MovieListsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = VideoRig.start()
    }

    @After
    fun tearDown() = server.stop()

    private fun movieIds(id: String) = server.state().seed.getAsJsonArray("movie_lists")
        .map { it.asJsonObject }.first { it["id"].asString == id }.getAsJsonArray("_movie_ids").map { it.asString }

    /** Job 9: a list's detail shows its videos; favouring it lands on the server and in the favourites list. */
    @Test
    fun detailShowsTheVideosAndFavouritesTheList() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PdDetailActivity.start(host, "pd1", false)
        val detail = Robolectric.buildActivity(PdDetailActivity::class.java, VideoRig.nextStarted()).setup().get()
        VideoRig.waitFor("detail") { detail.binding.rv.bindingAdapter.modelCount == 3 }
        assertEquals("周末片单", detail.binding.txtTitle.text.toString())
        assertEquals(listOf("v1", "v2", "v3"), detail.binding.rv.bindingAdapter.models!!.map { (it as MediaItem).id })

        detail.binding.btnFav.performClick()
        VideoRig.waitFor("favourite") { detail.binding.btnFav.isChecked }
        val fans = server.state().seed.getAsJsonArray("movie_lists")[0].asJsonObject.getAsJsonArray("_fans")
        assertEquals(VideoRig.uid(server), fans.single().asString)

        val favourites = MyFavPdFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, favourites).commitNow()
        VideoRig.waitFor("favourites") { favourites.binding.list.bindingAdapter.modelCount == 1 }
        assertEquals("pd1", (favourites.binding.list.bindingAdapter.models!![0] as MediaPdItem).id)
    }

    /** Job 9: the user's own list opens in edit mode; removing the selected videos shrinks it on the server. */
    @Test
    fun ownListRemovesTheSelectedVideos() {
        server.state().seed.getAsJsonArray("movie_lists")[0].asJsonObject.addProperty("_owner", VideoRig.uid(server))
        val mine = Robolectric.buildActivity(MinePdActivity::class.java).setup().get()
        VideoRig.waitFor("own lists") { mine.binding.list.bindingAdapter.modelCount == 1 }
        VideoRig.row(mine.binding.list, 0).findViewById<View>(R.id.root).performClick()
        val detail = Robolectric.buildActivity(PdDetailActivity::class.java, VideoRig.nextStarted()).setup().get()
        VideoRig.waitFor("detail") { detail.binding.rv.bindingAdapter.modelCount == 3 }

        detail.binding.btnOpenEdit.performClick()
        VideoRig.row(detail.binding.rv, 1).findViewById<View>(R.id.iv_select).performClick()
        detail.binding.btnDel.performClick()
        VideoRig.waitFor("removed") { detail.binding.rv.bindingAdapter.modelCount == 2 }
        assertEquals(listOf("v1", "v3"), movieIds("pd1"))
        assertTrue(detail.binding.btnDel.visibility == View.VISIBLE)
    }
}
