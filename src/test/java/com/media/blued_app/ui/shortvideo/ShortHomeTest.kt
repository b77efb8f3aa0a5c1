/*
 * Checks the short-video home under Robolectric against the video stub server that VideoRig starts
 * in setUp. setUp also routes ShadowMediaPlayer's media info through mediaInfo, which lets the GSY
 * player reach the playing state. tiktokHome opens the main activity on the media radio tab and
 * walks down through child fragment managers to TiktokHomeFragment. Its ViewPager2 adapter is cast
 * to PagerAdapter to check which fragment sits at each index. Tests that play video first clear
 * GSYVideoManager's shared state with releaseAllVideos before a new player starts.
 */
package com.media.blued_app.ui.shortvideo

import com.media.blued_app.net.guest
import com.media.blued_app.net.waitFor
import android.app.Application
import android.view.View
import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.R
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.ui.common.VideoListFragment
import com.media.blued_app.ui.home.MediaHomeFragment
import com.media.blued_app.ui.home.HomeFragment
import com.media.blued_app.ui.common.VideoBlockFragment
import com.media.common.base.adapter.ViewPagerAdapter
import androidx.viewpager2.widget.ViewPager2
import com.media.blued_app.ui.video.VideoRig
import com.media.blued_app.ui.video.page
import com.media.blued_app.ui.video.startMain
import com.media.blued_app.ui.video.tabTitles
import com.media.blued_app.ui.video.videoIds
import com.media.common.base.adapter.PagerAdapter
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import start.mediaInfo
import stubs.server.StubServer

/** The short-video home's tabs (in the media tab and in ShortActivity) and the follow feed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShortHomeTest {
    /**
     * Started before and stopped after each test; followFeed reads its state only while holding
     * the state object's lock.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = VideoRig.start()
        ShadowMediaPlayer.setMediaInfoProvider(::mediaInfo)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Reaches the short-video home through the main activity's media tab and then the media home's
     * child fragments.
     */
    private fun tiktokHome() = startMain(R.id.radio_media).supportFragmentManager.page<MediaHomeFragment>()
        .childFragmentManager.page<TiktokHomeFragment>()

    /** 关注 and 推荐 then the server's douyin_find_nav; ShortActivity shows 发现 and 推荐, 推荐 selected. */
    @Test
    fun tabs() {
        val home = tiktokHome()
        assertEquals(listOf("关注", "推荐", "热门"), tabTitles(home.binding.homeTab))
        // The selected page is index 1, 推荐, not the first tab.
        assertEquals(1, home.binding.vp.currentItem)
        // The fragment order must match the titles: index 0 is the follow feed, 1 the recommend
        // feed and 2 a plain video list.
        assertEquals(
            listOf(FollowShortFragment::class, TiktokFragment::class, VideoListFragment::class),
            (home.binding.vp.adapter as PagerAdapter).fragments.map { it::class },
        )

        // ShortActivity builds a two-page version whose tab strip is homeTab1 rather than homeTab.
        val short = Robolectric.buildActivity(ShortActivity::class.java).setup().get()
        assertEquals(listOf("发现", "推荐"), tabTitles(short.binding.homeTab1))
        assertEquals(1, short.binding.vp.currentItem)
        assertEquals(
            listOf(ShortFindFragment::class, TiktokFragment::class),
            (short.binding.vp.adapter as PagerAdapter).fragments.map { it::class },
        )
    }

    /** The 推荐 feed pages the short videos douyin_recommend_filter names and plays the first; 热门 lists them by plays. */
    @Test
    fun recommendFeedPlaysAndFindTabLists() {
        // Clears any player the shared GSY manager still holds before this test's player starts.
        GSYVideoManager.releaseAllVideos()
        val media = startMain(R.id.radio_media).supportFragmentManager.page<MediaHomeFragment>()
        media.binding.vp.currentItem = 1 // the user opens 抖阴
        val home = media.childFragmentManager.page<TiktokHomeFragment>()
        // Pager fragment 1 is the recommend feed; its pages are TiktokPlayerFragment children
        // created as the feed pages in.
        val feed = (home.binding.vp.adapter as PagerAdapter).fragments[1] as TiktokFragment
        // Re-queried on every poll because s1's page may not exist yet or may have no view;
        // firstOrNull keeps the result null until then.
        fun first() = feed.childFragmentManager.fragments.filterIsInstance<TiktokPlayerFragment>().firstOrNull { it.mediaItem.id == "s1" && it.view != null }
        waitFor("s1 playing") { first()?.binding()?.playerView?.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        // job 7: the side column (like, collect, comment, share, name) shows on a page the server's list gave
        assertEquals(View.VISIBLE, first()!!.binding().llRight.visibility)

        // Selecting page 2 attaches the hot list; until it is added the lambda returns null, so
        // waitForEquals keeps waiting instead of reading an unbound list.
        home.binding.vp.currentItem = 2
        val hot = (home.binding.vp.adapter as PagerAdapter).fragments[2] as VideoListFragment
        // The expected order s2, s3, s1 is the play-count order of the stub's short videos.
        VideoRig.waitForEquals(listOf("s2", "s3", "s1")) { if (hot.isAdded) videoIds(hot.binding.list) else null }
    }

    /** A short video of a home block opens the vertical player, which pages on with the block's own list and plays it. */
    @Test
    fun homeBlockPagesOnWithItsList() {
        GSYVideoManager.releaseAllVideos()
        val home = startMain(R.id.radio_media).supportFragmentManager.page<MediaHomeFragment>().childFragmentManager.page<HomeFragment>()
        // Page 0 of the video home is the block list.
        val blocks = (home.binding.vp.adapter as ViewPagerAdapter).fragments[0] as VideoBlockFragment
        waitFor("blocks") { blocks.recyclerAdapter?.modelCount == 2 }
        // Rows are offset by one from the two block models, so row 2 is the second block, 竖屏短片;
        // scrolling brings it into view so its view holder exists.
        blocks.binding.list.scrollToPosition(2)
        VideoRig.row(VideoRig.row(blocks.binding.list, 2).findViewById(R.id.block), 0).performClick() // v5 of 竖屏短片
        // The click only records an intent; the player activity is built from that intent, which
        // carries the block's list.
        val tiktok = Robolectric.buildActivity(TiktokActivity::class.java, VideoRig.nextStarted()).setup().get()
        val pager = tiktok.findViewById<ViewPager2>(R.id.viewPager2)
        // Waits until the pager holds four pages, which comes from the block's list paging on.
        waitFor("the block's next page") { pager.adapter!!.itemCount == 4 }
        // Page 2 must start playback of v7, a video that only the block's list supplies.
        pager.currentItem = 2
        val feed = tiktok.supportFragmentManager.findFragmentById(R.id.fl)!!
        waitFor("v7 playing") {
            feed.childFragmentManager.fragments.filterIsInstance<TiktokPlayerFragment>()
                .any { it.mediaItem.id == "v7" && it.view != null && it.binding().playerView.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        }
        // Still four after playback starts, so moving between pages neither added nor reloaded
        // items.
        assertEquals(4, pager.adapter!!.itemCount)
    }

    /** With no follows, recommended creators with their media; following one reaches the server. */
    @Test
    fun followFeed() {
        // Fragment 0 of the short home's pager is the follow feed.
        val follow = (tiktokHome().binding.vp.adapter as PagerAdapter).fragments[0] as FollowShortFragment
        val users = follow.binding.rvUser
        // With no follows, the recommended-creator list fills while the followed-content list rv
        // stays hidden.
        waitFor("recommended") { users.bindingAdapter.modelCount == 2 }
        assertEquals(View.GONE, follow.binding.rv.visibility)
        // getModel casts the model at position 1 to UserInfo; a model of another type would throw.
        val painter = users.bindingAdapter.getModel<UserInfo>(1)
        assertEquals("画师小林", painter.nickname)
        val row = VideoRig.row(users, 1)
        // Each creator row nests its own list of that creator's videos.
        assertEquals(listOf("s1", "s2"), videoIds(row.findViewById(R.id.rv)))

        row.findViewById<View>(R.id.btn_focus).performClick()
        waitFor("followed") {
            // Reads the guest record while holding the same state lock these tests take around
            // every server-state access.
            synchronized(server.state()) {
                // The ?.any == true comparison turns a missing _follows array into false rather
                // than a null failure.
                server.guest().getAsJsonArray("_follows")?.any { it.asString == "10004" } == true
            }
        }
        // The button text only changes after the follow call returns.
        VideoRig.waitForEquals("已关注") { row.findViewById<android.widget.TextView>(R.id.btn_focus).text.toString() }

        // Refreshed with a follow: the followed creators over their videos.
        follow.binding.refreshLayout.refresh()
        // After the refresh, the followed list rv fills and the recommended list hides.
        waitFor("followed list") { follow.binding.rv.bindingAdapter.modelCount > 0 }
        assertEquals(View.GONE, users.visibility)
    }
}
