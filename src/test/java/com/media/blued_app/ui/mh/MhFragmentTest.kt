/*
 * Checks the comics section of MainActivity: its two tab rows, and the block page's buttons and
 * comic blocks with the screens they open. It also checks the search screen reached from the
 * section's search icon. Everything runs against the ComicsRig server, polling with waitFor until
 * the server-fed lists are populated.
 */
package com.media.blued_app.ui.mh

import com.media.blued_app.net.waitFor
import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.media.blued_app.R
import com.media.blued_app.bean.ComicsType
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.ui.common.ComicsListFragment
import com.media.blued_app.ui.MainActivity
import com.media.blued_app.ui.mh.comics.ComicsBlockFragment
import com.media.blued_app.ui.mh.comics.ComicsDetailActivity
import com.media.blued_app.ui.mh.comics.ComicsFragment
import com.media.blued_app.ui.mh.comics.ComicsMoreActivity
import com.media.blued_app.ui.search.FilterFragment
import com.media.blued_app.ui.search.SearchHomeActivity
import com.media.common.base.databinding.RefreshListLayoutBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The plain Application replaces the app's own, so the test depends only on ComicsRig's setup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MhFragmentTest {
    /**
     * A fresh server and guest per test instance.
     */
    private val rig = ComicsRig()

    /**
     * Stops the server after each test.
     */
    @After
    fun tearDown() = rig.stop()

    /**
     * Reads each direct child of the tab layout as a TextView label, in order.
     */
    private fun titles(tabs: SlidingTabLayout) = (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() }

    @Test
    fun theComicsTabShowsItsSubTabsHomeBlocksAndButtons() {
        // visible() lets the nested lists lay out, so getChildAt returns rows.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // Checking radio_chat brings up MhFragment, which the single() below requires to be
        // present exactly once.
        main.binding.radioGroup.check(R.id.radio_chat)
        val mh = main.supportFragmentManager.fragments.filterIsInstance<MhFragment>().single()
        assertEquals(listOf("漫画", "动漫"), titles(mh.binding.homeTab))
        val comics = mh.childFragmentManager.fragments.filterIsInstance<ComicsFragment>().single()
        assertEquals(listOf("推荐", "全部"), titles(comics.binding.homeTab))

        // The block page: the buttons row, then the comics/home blocks.
        waitFor("block page") { comics.childFragmentManager.fragments.any { it is ComicsBlockFragment } }
        val list = comics.childFragmentManager.fragments.filterIsInstance<ComicsBlockFragment>().single().binding.list
        // Two items are expected, the buttons row at 0 and one block at 1; a non-null child 1
        // means it has been laid out.
        waitFor("blocks") { list.adapter!!.itemCount == 2 && list.getChildAt(1) != null }
        assertEquals("热门漫画", list.getChildAt(1).findViewById<TextView>(R.id.tv_title).text.toString())
        // A comic in the block opens its detail.
        val block = list.getChildAt(1).findViewById<RecyclerView>(R.id.block)
        // The block holds two comics, and its first is c1.
        assertEquals(2, block.adapter!!.itemCount)
        block.getChildAt(0).performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(ComicsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("c1", detail.getStringExtra("id"))
        val buttons = list.getChildAt(0).findViewById<RecyclerView>(R.id.rv)
        // Three buttons; the second is the Daily one, whose filter follows the "cate=" plus
        // lowercased type name pattern.
        assertEquals(3, buttons.adapter!!.itemCount)
        buttons.getChildAt(1).performClick()
        val more = shadowOf(main).nextStartedActivity
        assertEquals(ComicsMoreActivity::class.java.name, more.component!!.className)
        assertEquals("cate=daily", more.getStringExtra("filter"))
        assertEquals(ComicsType.Daily.name, more.getStringExtra("type"))
    }

    @Test
    fun theSearchListsTheComicsWhoseTitleHoldsTheWords() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        main.binding.radioGroup.check(R.id.radio_chat)
        // The search icon starts SearchHomeActivity, which is then built from that same intent.
        main.supportFragmentManager.fragments.filterIsInstance<MhFragment>().single().binding.ivSearch.performClick()
        val search = Robolectric.buildActivity(SearchHomeActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        val filter = search.supportFragmentManager.findFragmentById(R.id.frag_content) as FilterFragment
        // The results list is a ComicsListFragment inside FilterFragment's child manager, under
        // the same container id the outer fragment uses.
        val list = ((filter.childFragmentManager.findFragmentById(R.id.frag_content) as ComicsListFragment).binding() as RefreshListLayoutBinding).list
        fun shown() = list.bindingAdapter.models?.map { (it as MediaItem).name }
        // The filter groups come first; their defaults list every comic.
        waitFor("all comics") { filter.binding.rv.bindingAdapter.modelCount == 1 && shown() == listOf("星海漫游", "密室谜案") }
        // A title word narrows the list; an empty query afterwards brings every comic back.
        for ((words, titles) in listOf("星海" to listOf("星海漫游"), "" to listOf("星海漫游", "密室谜案"))) {
            search.binding.ed.setText(words)
            // Each search tap follows the previous one closely, so a pause keeps it from being
            // debounced.
            rig.pause()
            search.binding.btnSearch.performClick()
            waitFor(words) { shown() == titles }
        }
    }
}
