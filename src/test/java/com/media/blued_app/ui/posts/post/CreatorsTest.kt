package com.media.blued_app.ui.posts.post

import android.app.Application
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.R
import com.media.blued_app.entity.FansItem
import com.media.blued_app.ui.mine.UpActivity
import com.media.blued_app.ui.posts.PostsRig
import com.media.blued_app.ui.posts.PostsRig.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreatorsTest {
    private lateinit var rig: PostsRig

    @Before
    fun setUp() {
        rig = PostsRig()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun creatorsListFollowAndOpenTheirPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FansListFragment.newInstance("")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.binding.list
        waitFor { list.bindingAdapter.modelCount > 0 }
        val index = list.bindingAdapter.models!!.indexOfFirst { (it as FansItem).name == "创作者" }
        assertEquals("10003", (list.bindingAdapter.models!![index] as FansItem).userId)

        // Follow: the server keeps it
        waitFor { list.findViewHolderForAdapterPosition(index) != null }
        val row = list.findViewHolderForAdapterPosition(index)!!.itemView
        row.findViewById<View>(R.id.btn_focus).performClick()
        waitFor { rig.user().has("_follows") && rig.user().getAsJsonArray("_follows").any { it.asString == "10003" } }

        // The avatar opens the creator's page
        row.findViewById<View>(R.id.img_avatar).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(UpActivity::class.java.name, intent.component!!.className)
        assertEquals("10003", intent.getStringExtra("id"))
    }
}
