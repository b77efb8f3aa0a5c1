/*
 * Builds MainActivity on a verified stub guest and checks its tabs and jumps. The first test
 * clicks each of six radios in turn and checks which fragment is the single resumed page. It then
 * checks that jumpToPost and jumpFree move the outer and inner pagers. The second test checks that
 * the ad switch hides the media radio, that the stored user is refreshed from user/info, and how
 * the back-press exit window works.
 */
package com.media.blued_app.ui

import com.media.blued_app.net.waitFor
import android.app.Application
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.bean.PostType
import com.media.blued_app.net.startStubAsGuest
import com.media.blued_app.ui.ai.AiHomeFragment
import com.media.blued_app.ui.app.AppHomeFragment
import com.media.blued_app.ui.dark.DarkFragment
import com.media.blued_app.ui.home.MediaHomeFragment
import com.media.blued_app.ui.mh.MhFragment
import com.media.blued_app.ui.mine.MineFragment
import com.media.blued_app.ui.posts.SquareFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import start.doAndroidsPart
import stubs.server.StubServer
import java.util.concurrent.TimeUnit

/** The main screen's seven tabs: the apps tab first, each radio shows its page's fragment; jumpToPost and jumpFree move the pager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActivityTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // startStubAsGuest leaves a stored token, which the second test uses for the guest's uid.
        server = startStubAsGuest()
        doAndroidsPart(androidx.test.core.app.ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = server.stop()

    /**
     * single fails when no page or more than one page is resumed, so every call also checks that
     * only one page is active.
     */
    private fun MainActivity.shown() =
        supportFragmentManager.fragments.single { it.isResumed && it !is DialogFragment }

    @Test
    fun tabsShowTheirPagesAndJumpsMoveThePager() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vp = activity.findViewById<ViewPager2>(R.id.vp)
        // 300 ms of main-looper time lets the pager settle and the page fragment resume before it
        // is looked up.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        // The apps tab is the default one.
        assertEquals(AppHomeFragment::class, activity.shown()::class)
        // The apps tab is left out because it is the page already shown.
        val tabs = listOf(
            R.id.radio_media to MediaHomeFragment::class, R.id.radio_post to SquareFragment::class,
            R.id.radio_chat to MhFragment::class, R.id.radio_recommend to DarkFragment::class,
            R.id.radio_ai to AiHomeFragment::class, R.id.radio_mine to MineFragment::class,
        )
        for ((radio, page) in tabs) {
            activity.findViewById<android.view.View>(radio).performClick()
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
            assertEquals(page, activity.shown()::class)
            // isShown is true only when the view is attached and it and all its ancestors are
            // visible.
            assertTrue(activity.shown().requireView().isShown)
        }

        // The square tab opens with its inner pager on item 3 for PostType.Bt.
        activity.jumpToPost(PostType.Bt.index)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val square = activity.shown() as SquareFragment
        assertEquals(3, square.requireView().findViewById<ViewPager2>(R.id.vp).currentItem)

        // jumpFree puts the outer pager on item 0, which is the media page, not the default apps
        // page.
        activity.jumpFree()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(0, vp.currentItem)
        assertEquals(MediaHomeFragment::class, activity.shown()::class)
    }

    /** The ad switch off hides the media tab; user/info refreshes the stored user; back twice within 2 s exits, a later second press only warns again. */
    @Test
    fun adSwitchUserRefreshAndDoubleBack() {
        // The switch is set before the activity is built, so the media radio is hidden from the
        // start.
        GlobalData.openAd2 = false
        val uid = GlobalData.storedToken2!!.userId!!
        // The nickname is changed only on the server, so the wait below passes only once user/info
        // has been fetched and stored.
        server.state().users.getValue(uid).addProperty("nickname", "刷新的昵称")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(activity.findViewById<View>(R.id.radio_media).isVisible)
        waitFor("user info") { GlobalData.userInfo?.nickname == "刷新的昵称" }

        val warning = activity.getString(R.string.shell_press_again_to_exit)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(warning, ShadowToast.getTextOfLatestToast())
        // Advancing 3 s takes the clock past the exit window, so the next press warns again;
        // resetting the toasts makes sure the warning checked is a new one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        ShadowToast.reset()
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(warning, ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // This third press comes within the window of the second, so the activity finishes.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
