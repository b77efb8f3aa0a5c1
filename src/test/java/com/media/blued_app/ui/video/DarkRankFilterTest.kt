/*
 * Covers the dark tab's access gate, the rank screen's tabs and the search filter's chips, against
 * VideoRig's stub server started and stopped around each test. The two chip tests share
 * chipTappedWhile, which replaces the server's movie/search handler with one that holds chosen
 * unfiltered pages on a CountDownLatch. It taps a chip while that load is out, then releases the
 * held load and checks that the late page never replaces the chip's rows. held picks which page
 * numbers are held, and out decides when the list has reached the in-flight state.
 */
package com.media.blued_app.ui.video

import com.media.blued_app.net.guest
import com.media.blued_app.net.waitFor
import android.app.Application
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.PageRefreshLayout
import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.MediaList
import com.media.blued_app.ui.common.VideoBlockFragment
import com.media.blued_app.ui.common.VideoListFragment
import com.media.blued_app.ui.dark.DarkFragment
import com.media.blued_app.ui.mine.VipActivity
import com.media.blued_app.ui.rank.RankActivity
import com.media.blued_app.ui.rank.RankListFragment2
import com.media.blued_app.ui.search.FilterFragment
import com.media.blued_app.ui.search.SearchHomeActivity
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.adapter.ViewPagerAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DarkRankFilterTest {
    /**
     * Its movie/search handler is swapped for a holding wrapper in chipTappedWhile.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = VideoRig.start()
    }

    @After
    fun tearDown() = server.stop()

    /** No access keeps the blur and the prompt, which opens VIP; a user the server grants access sees the pages. */
    @Test
    fun darkTabStaysBlurredUntilTheServerGrantsAccess() {
        val dark = startMain(R.id.radio_recommend).supportFragmentManager.page<DarkFragment>()
        // Without access, the blur overlay covers the pages.
        assertEquals(View.VISIBLE, dark.binding.blackDarkView.visibility)
        assertEquals("暗网内容仅对开通权限的会员开放", dark.binding.txtTips.text.toString())
        dark.binding.btnOpen.performClick()
        assertEquals(VipActivity::class.java.name, VideoRig.nextStarted()!!.component?.className)

        // Granting access on the server is not enough on its own: a new main activity must load
        // the user info so GlobalData picks up hasDarkAccess, and a further activity then reads
        // it.
        server.guest().addProperty("has_dark_access", true)
        startMain(R.id.radio_recommend)
        waitFor("access stored") { GlobalData.userInfo!!.hasDarkAccess }
        val granted = startMain(R.id.radio_recommend).supportFragmentManager.page<DarkFragment>()
        assertEquals(View.GONE, granted.binding.blackDarkView.visibility)
        val blocks = (granted.binding.vp.adapter as ViewPagerAdapter).fragments[0] as VideoBlockFragment
        // The stub serves one dark block.
        waitFor("dark blocks") { blocks.recyclerAdapter!!.modelCount == 1 }
        assertEquals("暗网精选", (blocks.recyclerAdapter!!.models!![0] as MediaList).title)
    }

    /** One tab per system/rankHome entry; each list pages with its own filter. */
    @Test
    fun rankTabsAndTheirLists() {
        val rank = Robolectric.buildActivity(RankActivity::class.java).setup().get()
        // The adapter is set only after the rank list answers, so while it is null the tabs are
        // not built yet.
        waitFor("ranks") { rank.binding.vp.adapter != null }
        assertEquals(listOf("热播榜", "喜剧榜"), tabTitles(rank.binding.homeTab))
        // Destructuring takes the first two fragments, matching the two titles.
        val (hot, comedy) = (rank.binding.vp.adapter as PagerAdapter).fragments.map { it as RankListFragment2 }
        // Most played first, past the first page of six.
        waitFor("second page") { hot.isAdded && hot.binding.list.bindingAdapter.modelCount > 6 }
        assertEquals(listOf("v7", "v3", "v10"), videoIds(hot.binding.list).take(3))
        rank.binding.homeTab.getChildAt(1).performClick()
        // The comedy tab's rows differ from the hot list's, which shows each tab queries with its
        // own filter.
        VideoRig.waitForEquals(listOf("v2", "v4", "v6", "v8", "v10")) { videoIds(comedy.binding.list) }
    }

    /** The search screen's filter groups; a chip tapped while the next page is out lists its query's rows only. */
    @Test
    fun filterChipReloadsTheList() = chipTappedWhile("the next page out", { it > 1 }) { list, pager ->
        list.scrollToPosition(list.bindingAdapter.modelCount - 1) // the user scrolls to the end for the next page
        // isLoading is true while the load-more triggered by the end scroll is out.
        pager.isLoading
    }

    /** A chip tapped while the first page is still out starts its own query over. */
    @Test
    fun filterChipDuringTheFirstPage() = chipTappedWhile("the first page out", { it == 1 }) { _, pager -> pager.isRefreshing }

    private fun chipTappedWhile(what: String, held: (Int) -> Boolean, out: (RecyclerView, PageRefreshLayout) -> Boolean) {
        // The unfiltered list's held pages answer only when the test lets them, after the chip's list is in.
        val late = CountDownLatch(1)
        // Keeps the original handler so the wrapper can delegate to it once any hold ends.
        val answer = server.app("movie/search")
        server.app("movie/search", true) { call ->
            if (held(call.integer("page", 1)) && call.str("cate").isEmpty()) while (late.count > 0) (call.state as Object).wait(20)
            answer.handle(call)
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // From the plain host, start only records an intent; the search screen is built from that
        // intent.
        SearchHomeActivity.start(host, SearchType.Video)
        val search = Robolectric.buildActivity(SearchHomeActivity::class.java, VideoRig.nextStarted()).setup().get()
        val filter = search.supportFragmentManager.findFragmentById(R.id.frag_content) as FilterFragment
        // There are two filter groups, and the chip row is group 1.
        waitFor("groups") { filter.binding.rv.bindingAdapter.modelCount == 2 }
        val videos = (filter.childFragmentManager.findFragmentById(R.id.frag_content) as VideoListFragment).binding
        val list = videos.list
        // Waits until the held unfiltered request is actually in flight before the chip is tapped.
        waitFor(what) { out(list, videos.pager) }

        val cates = VideoRig.row(filter.binding.rv, 1) as RecyclerView
        // Chip 2 in that row selects the category whose rows the test expects below.
        VideoRig.row(cates, 2).findViewById<View>(R.id.txt).performClick()
        val comedy = listOf("v2", "v4", "v6", "v8", "v10")
        // The chip's rows are in and no load is pending, while the unfiltered page is still held.
        VideoRig.waitForEquals(comedy to false) { videoIds(list) to videos.pager.isLoading }
        // Releases the held request so its late answer arrives.
        late.countDown()
        // waitFor is expected to time out after 1000 ms and runCatching absorbs that; any change
        // within that time is caught by the assertion that follows.
        runCatching { waitFor("the late page", 1_000) { videoIds(list) != comedy } }
        assertEquals(comedy, videoIds(list))
    }
}
