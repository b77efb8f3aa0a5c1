package com.media.blued_app.ui.mh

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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComicsMoreActivityTest {
    private val rig = ComicsRig()

    @After
    fun tearDown() = rig.stop()

    @Test
    fun aHomeButtonsListShowsTheComicsItFilters() {
        // What ComicsBlockFragment's "专题" button starts.
        val intent = Intent(rig.app, ComicsMoreActivity::class.java)
            .putExtra("title", "专题").putExtra("filter", "cate=topics").putExtra("type", ComicsType.Topics.name)
        val activity = Robolectric.buildActivity(ComicsMoreActivity::class.java, intent).setup().visible().get()
        assertEquals("专题", activity.titleBinding!!.tvTitle.text.toString())
        val list = activity.supportFragmentManager.findFragmentById(R.id.fl) as ComicsListFragment
        val rv = (list.binding() as RefreshListLayoutBinding).list
        rig.waitFor("comics") { rv.bindingAdapter.models?.size == 2 }
        assertEquals(listOf("星海漫游", "密室谜案"), rv.bindingAdapter.models!!.map { (it as MediaItem).name })
    }
}
