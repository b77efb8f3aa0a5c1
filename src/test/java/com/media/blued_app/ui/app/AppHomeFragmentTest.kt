/*
 * Shows AppHomeFragment against a guest stub and follows one path. The test waits for the
 * App1Fragment child and for its group list to hold two groups. It then lays out the group list
 * and the first group's nested app list by hand. Finally it taps the first app and the game button
 * and reads the intents they start from the activity's shadow.
 */
package com.media.blued_app.ui.app

import com.media.blued_app.net.shown
import com.media.blued_app.net.waitFor
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.media.blued_app.R
import com.media.blued_app.net.startStubAsGuest
import com.media.blued_app.ui.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** The apps tab: its tabs come from appNav, App1Fragment lists app/groupHome's groups, a tapped app opens its link, the game button the web page. */
@RunWith(RobolectricTestRunner::class)
class AppHomeFragmentTest {
    /**
     * Started as a guest by startStubAsGuest in setUp; its baseUrl prefixes the download and web
     * URLs the taps are expected to produce.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStubAsGuest()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun groupsListedTapOpensAppLinkGameOpensWeb() {
        val home = shown(AppHomeFragment())
        waitFor { home.childFragmentManager.fragments.any { it is App1Fragment && it.view != null } }
        val first = home.childFragmentManager.fragments.filterIsInstance<App1Fragment>().single()
        val groups = first.requireView().findViewById<RecyclerView>(R.id.rv)
        // A missing adapter counts as 0, so the wait ends only when both groups have been bound.
        waitFor { (groups.adapter?.itemCount ?: 0) == 2 }
        // The group list is measured and laid out by hand so that position 0 gets a view holder.
        groups.measure(0, 0)
        groups.layout(0, 0, 720, 1280)
        val row = groups.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("游戏精选", row.findViewById<TextView>(R.id.tv).text)
        val apps = row.findViewById<RecyclerView>(R.id.rvChild)
        // The nested app list gets its own layout pass, so its first row exists to read and tap.
        apps.measure(0, 0)
        apps.layout(0, 0, 720, 400)
        val app = apps.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("游戏一", app.findViewById<TextView>(R.id.txt).text)

        app.findViewById<android.view.View>(R.id.root).performClick()
        val opened = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Tapping an app opens its download link with ACTION_VIEW instead of opening a screen in
        // the app.
        assertEquals(server.baseUrl() + "/download/app_11.apk", opened.dataString)

        home.requireActivity().findViewById<android.view.View>(R.id.btn_game).performClick()
        val web = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        // The game button is on the activity, not the fragment, and hands the stub's game page to
        // WebActivity through the KEY_URL extra.
        assertEquals(server.baseUrl() + "/web/game", web.getStringExtra("KEY_URL"))
    }
}
