/*
 * Drives the movie-list screens under Robolectric against a stub server that VideoRig starts with
 * a signed-in guest, then checks both the screens and the server's stored JSON. setUp starts a new
 * server before every test and tearDown stops it, so whatever a test writes into the seed does not
 * carry into the next test. Screens open the way the app opens them: a start helper records an
 * intent, VideoRig.nextStarted pops it, and Robolectric builds the activity from that intent.
 * Loads are asynchronous, so every check first polls with waitFor.
 */
package com.media.blued_app.ui.video

import com.media.blued_app.net.waitFor
import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.MediaPdItem
import com.media.blued_app.R
import com.media.blued_app.bean.PostType
import com.media.blued_app.ui.movielist.MinePdActivity
import com.media.blued_app.ui.movielist.MovieListCommonFragment
import com.media.blued_app.ui.movielist.MovieListHomeFragment
import com.media.blued_app.ui.movielist.MovieListTabFragment
import com.media.blued_app.ui.movielist.MyFavPdFragment
import com.media.common.base.adapter.PagerAdapter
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
    /**
     * Assigned in setUp before each test and stopped in tearDown. Tests read and change its seed
     * JSON directly.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = VideoRig.start()
    }

    @After
    fun tearDown() = server.stop()

    /** A list's detail shows its videos; favouring it lands on the server and in the favourites list. */
    @Test
    fun detailShowsTheVideosAndFavouritesTheList() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Under Robolectric this only records the started intent. The next line pops that intent,
        // so the detail activity gets the same extras the app would pass.
        PdDetailActivity.start(host, "pd1", false)
        // Not made visible: the rows are not laid out (their data bindings come with DataBinderMapperImpl).
        val detail = Robolectric.buildActivity(PdDetailActivity::class.java, VideoRig.nextStarted()).create().start().resume().get()
        // The seeded list holds three videos, so a count of three means the first load has
        // finished.
        waitFor("detail") { detail.binding.rv.bindingAdapter.modelCount == 3 }
        assertEquals("周末片单", detail.binding.txtTitle.text.toString())
        assertEquals(listOf("v1", "v2", "v3"), detail.binding.rv.bindingAdapter.models!!.map { (it as MediaItem).id })

        // The server has to write the favourite, so the check below looks at the live seed object
        // and not at the button.
        detail.binding.btnFav.performClick()
        val list = server.state().seed.getAsJsonArray("movie_lists")[0].asJsonObject
        // "_fans" only appears after the server has stored a favourite, so the has() check comes
        // before the size check.
        waitFor("favourite saved") { list.has("_fans") && list.getAsJsonArray("_fans").size() == 1 }
        // single() fails if more than one fan was stored, so this also checks that the favourite
        // was saved only once.
        assertEquals(VideoRig.uid(server), list.getAsJsonArray("_fans").single().asString)
        // The checked state is expected to follow the saved favourite, so this waits instead of
        // asserting at once.
        waitFor("favourite shown") { detail.binding.btnFav.isChecked }

        val favourites = MyFavPdFragment()
        // commitNow creates the fragment and its binding right away. waitFor then only has to wait
        // for the favourites request to finish.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, favourites).commitNow()
        waitFor("favourites") { favourites.binding.list.bindingAdapter.modelCount == 1 }
        assertEquals("pd1", (favourites.binding.list.bindingAdapter.models!![0] as MediaPdItem).id)
    }

    /**
     * Casts every model to MediaPdItem and gives an empty list when no models are loaded yet.
     */
    private fun listIds(fragment: MovieListCommonFragment) =
        fragment.binding.list.bindingAdapter.models.orEmpty().map { (it as MediaPdItem).id }

    /** The menu's movie lists open the square's movie-list home; its tabs and filter tabs page movieList/search. */
    @Test
    fun homeTabsAndTheirLists() {
        // startMain waits for user info and drains any started intents, so the later nextStarted
        // calls see only this test's intents.
        val main = startMain(R.id.radio_media)
        main.jumpToPost(PostType.MOVIE.value)
        // The movie-list home sits inside a child fragment manager of a top-level fragment, so
        // both levels are flattened before searching.
        waitFor("movie-list home") { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is MovieListHomeFragment && it.isResumed } }
        val home = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<MovieListHomeFragment>().single()
        waitFor("tabs") { home.binding.vp.adapter != null }
        assertEquals(listOf("热门", "最新"), tabTitles(home.binding.homeTab))
        // Index 0 is the first tab, whose title was checked above.
        val hot = (home.binding.vp.adapter as PagerAdapter).fragments[0] as MovieListTabFragment
        waitFor("filters") { hot.isAdded && hot.binding.vp.adapter != null }
        assertEquals(listOf("全部", "剧情"), tabTitles(hot.binding.tab))
        // Destructuring takes the first two filter pages in tab order: all, then the drama filter.
        val (all, drama) = (hot.binding.vp.adapter as PagerAdapter).fragments.map { it as MovieListCommonFragment }
        // isAdded is checked first because the pager may not have attached that page yet.
        waitFor("all lists") { all.isAdded && listIds(all) == listOf("pd1", "pd2") }
        // Tapping the second tab view selects the drama filter, which attaches its page and starts
        // its load.
        hot.binding.tab.getChildAt(1).performClick()
        waitFor("drama lists") { drama.isAdded && listIds(drama) == listOf("pd1") }
    }

    /** An own list (from the user's lists) removes the selected videos; the server's list shrinks. */
    @Test
    fun ownListRemovesTheSelectedVideos() {
        val list = server.state().seed.getAsJsonArray("movie_lists")[0].asJsonObject
        // Marks the guest as the owner of the first list before MinePdActivity loads, so that list
        // shows up among the user's own.
        list.addProperty("_owner", VideoRig.uid(server))
        val mine = Robolectric.buildActivity(MinePdActivity::class.java).setup().get()
        // Tapping the first row starts PdDetailActivity, and the next line picks up the intent
        // that tap recorded.
        VideoRig.row(mine.binding.list, 0).performClick()
        val detail = Robolectric.buildActivity(PdDetailActivity::class.java, VideoRig.nextStarted()).setup().get()
        waitFor("detail") { detail.binding.rv.bindingAdapter.modelCount == 3 }
        detail.binding.btnOpenEdit.performClick()
        // After edit mode is on, this selects the second row (v2), which the delete below removes.
        VideoRig.row(detail.binding.rv, 1).findViewById<android.view.View>(R.id.iv_select).performClick()
        detail.binding.btnDel.performClick()
        waitFor("removed") { detail.binding.rv.bindingAdapter.modelCount == 2 }
        // The server's "_movie_ids" array is checked directly: v2 is gone and v1, v3 keep their
        // order.
        assertEquals(listOf("v1", "v3"), list.getAsJsonArray("_movie_ids").map { it.asString })
    }
}
