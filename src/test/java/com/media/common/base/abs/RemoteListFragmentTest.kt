/*
 * Checks RemoteListFragment's paging loop with a minimal subclass whose pages come from an
 * in-memory map instead of the network. One test walks four stages in order on the same fragment
 * instance: the first load chains through the pages until an empty page, refresh restarts at page
 * 1, an empty first page shows the empty layout, and a thrown IOException shows the error layout.
 * Every stage changes the pages map or the down flag, calls startRefresh, then idles the main
 * looper so the whole chain finishes before the assertions run.
 */
package com.media.common.base.abs

import android.app.Application
import android.os.Looper
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteListFragmentTest {

    /**
     * Test subclass: its rows are plain strings drawn with the platform's one-line layout.
     */
    class PagedListFragment : RemoteListFragment<String>() {
        /**
         * Page number to rows. A missing page yields an empty list, which ends paging.
         */
        val pages = mutableMapOf<Int, List<String>>()
        /**
         * Every page number asked for, in order, including requests that then fail.
         */
        val requested = mutableListOf<Int>()
        /**
         * When true, every request throws instead of emitting.
         */
        var down = false

        override fun addItemListType(adapter: BindingAdapter, rv: RecyclerView) {
            adapter.addType<String>(android.R.layout.simple_list_item_1)
        }

        override fun bindItem(holder: BindingAdapter.BindingViewHolder, item: String) {
            holder.findView<TextView>(android.R.id.text1).text = item
        }

        /**
         * The page is recorded before the failure check, so failed requests also show up in
         * requested.
         */
        override fun remoteRequest(page: Int): Flow<List<String>?> = flow {
            requested += page
            if (down) throw IOException("line down")
            emit(pages[page].orEmpty())
        }

        override fun initViews() {
            super.initViews()
            // The empty layout has a text2 view and the error layout is a CheckedTextView, so the
            // assertions below can tell them apart.
            binding.pager.setEmptyLayout(android.R.layout.simple_list_item_2)
            binding.pager.setErrorLayout(android.R.layout.simple_list_item_checked)
        }
    }

    /**
     * Runs every queued main-looper task, which is how each load chain gets to finish.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pagesLoadRefreshEmptyAndError() {
        Utils.init(ApplicationProvider.getApplicationContext<Application>())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PagedListFragment()
        fragment.pages[1] = listOf("a1", "a2", "a3", "a4")
        fragment.pages[2] = listOf("b1", "b2", "b3", "b4")
        // commitNow attaches the fragment right away, and idle then lets the chained page loads
        // run.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        val list = fragment.binding.list
        val pager = fragment.binding.pager

        // First page shows; reaching its end loads page 2, appended; the empty page 3 ends loading.
        assertEquals(listOf(1, 2, 3), fragment.requested)
        assertEquals(listOf("a1", "a2", "a3", "a4", "b1", "b2", "b3", "b4"), list.bindingAdapter.models)
        assertEquals("a1", (list.layoutManager!!.findViewByPosition(0) as TextView).text.toString())
        // Scrolling to the last row after the empty page 3 must not request page 4.
        list.scrollToPosition(7)
        idle()
        assertEquals(listOf(1, 2, 3), fragment.requested)

        // Refresh starts again at page 1 and replaces the rows.
        fragment.pages[1] = listOf("c1", "c2", "c3", "c4")
        fragment.requested.clear()
        fragment.startRefresh()
        idle()
        assertEquals(listOf(1, 2, 3), fragment.requested)
        // Only page 1 changed. Page 2 still returns the b rows, which come after the new first
        // page.
        assertEquals(listOf("c1", "c2", "c3", "c4", "b1", "b2", "b3", "b4"), list.bindingAdapter.models)

        // An empty first page shows the empty layout and loads nothing more.
        fragment.pages.clear()
        fragment.requested.clear()
        fragment.startRefresh()
        idle()
        // An empty first page stops the chain at page 1.
        assertEquals(listOf(1), fragment.requested)
        assertEquals(0, list.bindingAdapter.modelCount)
        assertNotNull(pager.findViewById(android.R.id.text2))

        // A failing request shows the error layout.
        fragment.down = true
        fragment.startRefresh()
        idle()
        assertTrue(pager.children.any { it is CheckedTextView })
        // The error layout replaces the empty one, so text2 is gone.
        assertEquals(null, pager.findViewById(android.R.id.text2))
    }
}
