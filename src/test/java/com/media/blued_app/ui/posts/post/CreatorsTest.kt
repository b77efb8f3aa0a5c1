/*
 * Drives the creator and tag screens under Robolectric against the stub server that PostsRig runs.
 * setUp creates the rig and tearDown stops it, so each test starts on a fresh server. Each test
 * shows a fragment or builds an activity, then polls with waitFor until adapter models or a row's
 * view holder exist. It then clicks views and checks either the server's stored user JSON or the
 * Intent that Robolectric's shadow recorded as the next started activity. Captured intents are
 * passed back into buildActivity to follow navigation one screen further.
 */
package com.media.blued_app.ui.posts.post

import com.media.blued_app.net.shown
import com.media.blued_app.net.waitFor
import android.app.Application
import android.view.View
import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.R
import com.media.blued_app.bean.PostType
import androidx.recyclerview.widget.RecyclerView
import com.media.blued_app.entity.FansItem
import com.media.blued_app.entity.PostItem
import com.media.blued_app.entity.SortFans
import com.media.blued_app.ui.mine.UpActivity
import com.media.blued_app.ui.mine.child.FansActivity
import com.media.blued_app.ui.posts.PostsRig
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
    /**
     * Created anew before each test; its user() JSON is read to confirm that a follow reached the
     * server.
     */
    private lateinit var rig: PostsRig

    @Before
    fun setUp() {
        rig = PostsRig()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun creatorsListFollowAndOpenTheirPage() {
        val fragment = shown(FansListFragment.newInstance(""))
        // The list loads from the stub server asynchronously, which is why the next line waits for
        // a non-empty model count.
        val list = fragment.binding.list
        waitFor { list.bindingAdapter.modelCount > 0 }
        // indexOfFirst returns -1 when no row has that name, and the lookup on the next line would
        // then throw rather than fail the assertion.
        val index = list.bindingAdapter.models!!.indexOfFirst { (it as FansItem).name == "创作者" }
        assertEquals("10003", (list.bindingAdapter.models!![index] as FansItem).userId)

        // Follow: the server keeps it
        waitFor { list.findViewHolderForAdapterPosition(index) != null }
        // A view holder exists only once the RecyclerView has laid out that position, which the
        // wait above ensures; the same row view is reused for the avatar click further down.
        val row = list.findViewHolderForAdapterPosition(index)!!.itemView
        row.findViewById<View>(R.id.btn_focus).performClick()
        // has() guards the array lookup while the key is still absent, so the poll keeps going
        // until the creator's id shows up in _follows.
        waitFor { rig.user().has("_follows") && rig.user().getAsJsonArray("_follows").any { it.asString == "10003" } }

        // The avatar opens the creator's page
        row.findViewById<View>(R.id.img_avatar).performClick()
        // nextStartedActivity removes the intent it returns, so each started activity can be read
        // only once.
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(UpActivity::class.java.name, intent.component!!.className)
        assertEquals("10003", intent.getStringExtra("id"))
    }

    @Test
    fun fansScreensKeyFansTabListsTheActorGroups() {
        val activity = Robolectric.buildActivity(FansActivity::class.java).setup().get()
        // Child 2 is the third tab; the KeyFansListFragment it shows appears only after its
        // transaction runs and its view is created, hence the wait.
        activity.binding.homeTab.getChildAt(2).performClick()
        waitFor { activity.supportFragmentManager.fragments.any { it is KeyFansListFragment && it.view != null } }
        val fragment = activity.supportFragmentManager.fragments.first { it is KeyFansListFragment } as KeyFansListFragment
        val list = fragment.binding.list
        // Exact equality, not a lower bound, so a doubled load of the groups would fail here.
        waitFor { list.bindingAdapter.modelCount == 2 }
        val groups = list.bindingAdapter.models!!.map { it as SortFans }
        assertEquals(listOf("热门演员", "新晋演员"), groups.map { it.name })
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // Each group row nests its own RecyclerView of actors; the first group must hold two.
        val actors = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rv)
        assertEquals(2, actors.bindingAdapter.modelCount)
    }

    @Test
    fun aPostsTagOpensItsPostsWhoseTagListOpensAnotherTagsPosts() {
        // The square's feed: the first post's tag opens that tag's posts
        val square = shown(HomePostItemFragment.newInstance("", PostType.Posts))
        // The feed loads asynchronously, so the first post's row is waited for before its nested
        // tag list is read.
        waitFor { square.binding.list.findViewHolderForAdapterPosition(0) != null }
        val postTags = square.binding.list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rv_tag_post)
        waitFor { postTags.findViewHolderForAdapterPosition(0) != null }
        // Clicking the first tag of the first post records an intent for that tag's post screen,
        // with the tag name in the tag extra.
        postTags.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val tagIntent = shadowOf(square.requireActivity()).nextStartedActivity
        assertEquals(TagsDetailsActivity::class.java.name, tagIntent.component!!.className)
        assertEquals("日常", tagIntent.getStringExtra("tag"))

        // Its 全部标签 opens the tag list; a tag there opens its posts
        val tag = Robolectric.buildActivity(TagsDetailsActivity::class.java, tagIntent).setup().get()
        // titleBinding is nullable, so the !! requires the tag screen to have built its title bar;
        // titleRight is its right-hand action.
        tag.titleBinding!!.titleRight.performClick()
        val listIntent = shadowOf(tag).nextStartedActivity
        assertEquals(PostTagListActivity::class.java.name, listIntent.component!!.className)
        val tags = Robolectric.buildActivity(PostTagListActivity::class.java, listIntent).setup().get()
        // Three tags must be listed; the one at position 1 is clicked through its root view, and
        // the screen it starts is built from the recorded intent.
        waitFor { tags.binding.list.bindingAdapter.modelCount == 3 }
        waitFor { tags.binding.list.findViewHolderForAdapterPosition(1) != null }
        tags.binding.list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.root).performClick()
        val intent = shadowOf(tags).nextStartedActivity
        assertEquals(TagsDetailsActivity::class.java.name, intent.component!!.className)
        val details = Robolectric.buildActivity(TagsDetailsActivity::class.java, intent).setup().get()
        // single() requires the details screen to host exactly one fragment, the post feed for the
        // chosen tag.
        val feed = details.supportFragmentManager.fragments.single() as HomePostItemFragment
        waitFor { feed.binding.list.bindingAdapter.modelCount > 0 }
        // Only that tag's posts are listed, so the feed holds exactly one title.
        assertEquals(listOf("精华：新手指南"), feed.binding.list.bindingAdapter.models!!.map { (it as PostItem).title })
    }
}
