/*
 * Exercises the main activity's media tab against VideoRig's stub server, started and stopped
 * around each test. media opens the main activity on the media radio and takes its
 * MediaHomeFragment. homePages goes one level deeper to the video home's ViewPagerAdapter
 * fragments in nav order, which the block, tag and chip tests index into. Navigation is checked
 * through VideoRig.nextStarted's intents. Server answers are observed by wrapping a route's
 * handler, or changed by editing the seed under the state's lock before the screen loads; the last
 * test calls the URL-parameter helpers directly without any screen.
 */
package com.media.blued_app.ui.video

import com.media.blued_app.net.waitFor
import android.app.Application
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.google.gson.JsonElement
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.MediaList
import com.media.blued_app.live.LiveEntryActivity
import com.media.blued_app.ui.common.HomeTagFragment
import com.media.blued_app.ui.common.TagDetailsActivity
import com.media.blued_app.ext.combineParams
import com.media.blued_app.ext.encodeUrl
import com.media.blued_app.ext.parseParams
import com.media.blued_app.ui.common.VideoBlockFragment
import com.media.blued_app.ui.common.VideoListFragment
import com.media.blued_app.ui.home.HomeFragment
import com.media.blued_app.ui.home.HomeUpFragment
import com.media.blued_app.ui.home.MediaHomeFragment
import com.media.blued_app.ui.posts.AppFragment
import com.media.blued_app.ui.rank.RankActivity
import com.media.blued_app.ui.search.SearchHomeActivity
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.adapter.ViewPagerAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer
import java.util.concurrent.CopyOnWriteArrayList

/** The media tab inside MainActivity: its sub-tabs, the video home's pages, the block and tag homes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaHomeTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = VideoRig.start()
    }

    @After
    fun tearDown() = server.stop()

    private fun media() = startMain(R.id.radio_media).supportFragmentManager.page<MediaHomeFragment>()

    /**
     * Indexes follow the nav order asserted below: 0 blocks, 1 UP, 2 apps, 3 tag home, 4 channel
     * chips.
     */
    private fun homePages(): List<androidx.fragment.app.Fragment> {
        val home = media().childFragmentManager.page<HomeFragment>()
        return (home.binding.vp.adapter as ViewPagerAdapter).fragments
    }

    /** The four sub-tabs; search opens for the shown sub-tab's type; the live button opens the live entry. */
    @Test
    fun subTabsSearchAndLive() {
        val media = media()
        assertEquals(listOf("成人", "抖阴", "蓝颜", "免费影视"), tabTitles(media.binding.homeTab))
        // Child 2 selects the 蓝颜 sub-tab, so search opens with the Bl type.
        media.binding.homeTab.getChildAt(2).performClick()
        media.binding.ivSearch.performClick()
        val search = VideoRig.nextStarted()!!
        assertEquals(SearchHomeActivity::class.java.name, search.component?.className)
        // The type extra is read as a parcelable SearchType and compared by its value.
        assertEquals(SearchType.Bl.value, search.getParcelableExtra<SearchType>("type")?.value)
        media.binding.liveEntry.performClick()
        assertEquals(LiveEntryActivity::class.java.name, VideoRig.nextStarted()!!.component?.className)
    }

    /** One page per normal_video_nav entry, by its type. */
    @Test
    fun videoHomeBuildsAPagePerNavEntry() {
        val home = media().childFragmentManager.page<HomeFragment>()
        assertEquals(listOf("推荐", "UP主", "应用", "标签", "频道"), tabTitles(home.binding.homeTab))
        assertEquals(
            listOf(VideoBlockFragment::class, HomeUpFragment::class, AppFragment::class, HomeTagFragment::class, HomeTagFragment::class),
            (home.binding.vp.adapter as ViewPagerAdapter).fragments.map { it::class },
        )
    }

    /** The blocks of movie/home; "more" opens the block's videos, "refresh" its next page; the menu opens the rank. */
    @Test
    fun blocksMoreRefreshAndMenu() {
        // The original handler is wrapped, and also() records each answer in sent while still
        // returning it.
        val home = server.app("movie/home")
        val sent = CopyOnWriteArrayList<JsonElement>()
        server.app("movie/home", true) { call -> home.handle(call).also(sent::add) }
        val blocks = homePages()[0] as VideoBlockFragment
        val adapter = blocks.recyclerAdapter!!
        waitFor("blocks") { adapter.modelCount == 2 }
        // the blocks' videos come as lists show them: no lines (they come with the detail, behind the pay gate), no private fields
        val videos = sent.flatMap { it.asJsonObject["block"].asJsonArray }.map { it.asJsonObject["items"].asJsonArray }.flatten()
        assertTrue(videos.any { it.asJsonObject["id"].asString == "v5" })
        // No item may carry lines or any key that starts with an underscore.
        assertTrue(videos.none { v -> v.asJsonObject.keySet().any { it == "lines" || it.startsWith("_") } })
        assertEquals(listOf("热门推荐", "竖屏短片"), adapter.models!!.map { (it as MediaList).title })
        // Row 1 is the first block; row 0 holds the menu.
        val block = VideoRig.row(blocks.binding.list, 1)
        block.findViewById<View>(R.id.btn_more).performClick()
        val more = VideoRig.nextStarted()!!
        assertEquals(TagDetailsActivity::class.java.name, more.component?.className)
        // The more button passes the block's filter as a query string, here for block b1.
        assertEquals("block_id=b1", more.getStringExtra("filter"))

        block.findViewById<View>(R.id.btn_refresh).performClick()
        // Refresh replaces the first block's items with its next page, v3 and v4.
        waitFor("next page") { (adapter.models!![0] as MediaList).items?.map { it.id } == listOf("v3", "v4") }

        val menu = VideoRig.row(blocks.binding.list, 0).findViewById<RecyclerView>(R.id.rv)
        // Menu item 4 opens the rank screen.
        VideoRig.row(menu, 4).performClick()
        assertEquals(RankActivity::class.java.name, VideoRig.nextStarted()!!.component?.className)
    }

    /** A tag home shows banner, tag grid and list tabs, switches grid/vertical; a chip filters the lists. */
    @Test
    fun tagHomeSwitchAndChips() {
        val pages = homePages()
        val tags = pages[3] as HomeTagFragment
        // The pager adapter is set once the tag home's answer arrives.
        waitFor("tag home") { tags.binding.vp.adapter != null }
        assertEquals(View.VISIBLE, tags.binding.banner.visibility)
        assertEquals(listOf("剧情", "喜剧"), tags.binding.tag.bindingAdapter.models!!.map { (it as MediaList).title })
        assertEquals(listOf("最新", "最热"), tabTitles(tags.binding.tab))
        val newest = (tags.binding.vp.adapter as PagerAdapter).fragments[0] as VideoListFragment
        waitFor("newest") { newest.isAdded && newest.binding.list.bindingAdapter.modelCount > 0 }
        tags.binding.ivSwitch.performClick()
        // The switch turns the grid into a single column of vertical rows.
        assertEquals(1, (newest.binding.list.layoutManager as GridLayoutManager).spanCount)

        val chips = pages[4] as HomeTagFragment
        waitFor("chips") { chips.binding.vp.adapter != null }
        val all = (chips.binding.vp.adapter as PagerAdapter).fragments[0] as VideoListFragment
        // containsAll rather than equality: these ids must be present, whatever else the first
        // chip lists.
        waitFor("first chip") { all.isAdded && videoIds(all.binding.list).containsAll(listOf("v1", "v3", "v5", "v7", "v9")) }
        VideoRig.row(chips.binding.tag, 1).performClick()
        // Tapping chip 1 refilters the same list fragment down to exactly these ids.
        VideoRig.waitForEquals(listOf("v2", "v4", "v6", "v8", "v10")) { videoIds(all.binding.list) }
    }

    /** A channel strip whose answer has no list tabs under it still takes a tap on a chip. */
    @Test
    fun chipsWithoutListTabsTakeATap() {
        synchronized(server.state()) {
            // Empties the chips' menus in the seed before the page loads, so the answer carries no
            // list tabs.
            server.state().seed.getAsJsonObject("home_tags").getAsJsonObject("chips").add("menus", com.google.gson.JsonArray())
        }
        val chips = homePages()[4] as HomeTagFragment
        waitFor("chips") { chips.binding.tag.bindingAdapter.modelCount == 2 }
        VideoRig.row(chips.binding.tag, 1).performClick()
        // The tap still moves the selection, even though the pager never gets an adapter.
        assertEquals(1, chips.selectedPosition)
        assertEquals(null, chips.binding.vp.adapter)
    }

    /** A chip's filter joined with the list's, as the tag home joins them, keeps values that hold URL characters. */
    @Test
    fun joinedFiltersKeepUrlCharacters() {
        // %2B, %26, %3D and %25 are the escapes for +, &, = and %; after joining, parseParams must
        // return the three decoded pairs, so the & inside kw must not split it into another
        // parameter.
        val joined = "tag=C%2B%2B".encodeUrl.combineParams("kw=a%26b%3Dc&rate=100%25".encodeUrl)
        assertEquals(mapOf("tag" to "C++", "kw" to "a&b=c", "rate" to "100%"), joined.parseParams())
    }
}
