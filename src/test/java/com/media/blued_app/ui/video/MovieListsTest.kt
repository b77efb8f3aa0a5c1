package com.media.blued_app.ui.video

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.MediaPdItem
import com.media.blued_app.ui.movielist.MyFavPdFragment
import com.media.blued_app.ui.movielist.PdDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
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

    /** Job 9: a list's detail shows its videos; favouring it lands on the server and in the favourites list. */
    @Test
    fun detailShowsTheVideosAndFavouritesTheList() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PdDetailActivity.start(host, "pd1", false)
        // Not made visible: the rows are not laid out (their data bindings come with DataBinderMapperImpl).
        val detail = Robolectric.buildActivity(PdDetailActivity::class.java, VideoRig.nextStarted()).create().start().resume().get()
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
}
