/*
 * Opens ComicsMoreActivity directly with the extras a home button puts on its intent, once for
 * each of two comic types, and checks that the list fragment in R.id.fl shows exactly the comics
 * the server returns for that filter.
 */
package com.media.blued_app.ui.mh

import com.media.blued_app.net.waitFor
import android.app.Application
import android.content.Intent
import com.media.blued_app.R
import com.media.blued_app.bean.ComicsType
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.ui.common.ComicsListFragment
import com.media.blued_app.ui.mh.comics.ComicsMoreActivity
import com.media.common.base.databinding.RefreshListLayoutBinding
import com.drake.brv.utils.bindingAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The plain Application replaces the app's own, so the test depends only on ComicsRig's setup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComicsMoreActivityTest {
    /**
     * A fresh server and guest for each test instance.
     */
    private val rig = ComicsRig()

    /**
     * Stops the server so it cannot answer into a later test.
     */
    @After
    fun tearDown() = rig.stop()

    @Test
    fun theHomeButtonsListsShowTheComicsTheyFilter() {
        // What ComicsBlockFragment's buttons start: "专题" lists both comics, "免费" only the one
        // whose chapters are all free.
        for ((type, shown) in listOf(ComicsType.Topics to listOf("星海漫游", "密室谜案"), ComicsType.Free to listOf("密室谜案"))) {
            // The title extra is the label the button shows and the screen is expected to echo.
            val title = if (type == ComicsType.Topics) "专题" else "免费"
            // The filter is "cate=" plus the lowercased type name: Topics gives "cate=topics",
            // Free gives "cate=free".
            val intent = Intent(rig.app, ComicsMoreActivity::class.java)
                .putExtra("title", title).putExtra("filter", "cate=" + type.name.lowercase()).putExtra("type", type.name)
            // A new activity is built for each type; only its own list is read, so the earlier one
            // does not interfere.
            val activity = Robolectric.buildActivity(ComicsMoreActivity::class.java, intent).setup().visible().get()
            assertEquals(title, activity.titleBinding!!.tvTitle.text.toString())
            val list = activity.supportFragmentManager.findFragmentById(R.id.fl) as ComicsListFragment
            // The fragment's binding is the shared refresh-list layout, whose list holds the
            // loaded comics.
            val rv = (list.binding() as RefreshListLayoutBinding).list
            // Waits for the model count first, so the name comparison never runs against a
            // half-loaded list.
            waitFor(title) { rv.bindingAdapter.models?.size == shown.size }
            assertEquals(shown, rv.bindingAdapter.models!!.map { (it as MediaItem).name })
        }
    }
}
