/*
 * Exercises the square feed, post details for free, coin and VIP posts, and the app store block in
 * Robolectric against a PostsRig, which supplies a stub server and a stored guest session. Each
 * test builds a fresh rig in setUp and stops it in tearDown. Rows are reached through row(), which
 * scrolls and then waits for a bound holder, and server-side effects are checked on the rig's live
 * user JsonObject. detail() builds PostDetailsActivity directly from an intent and returns its
 * comment fragment, whose list holds the post, a comments title and then the comments.
 */
package com.media.blued_app.ui.posts

import com.media.blued_app.net.waitFor
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.R
import com.media.blued_app.bean.PostType
import com.media.blued_app.entity.Comment
import com.media.blued_app.entity.PostItem
import com.media.blued_app.ui.MainActivity
import com.media.blued_app.ui.mine.AppStoreActivity
import com.media.blued_app.ui.mine.VipActivity
import com.media.blued_app.ui.posts.post.HomePostItemFragment
import com.media.blued_app.ui.posts.post.PostCommentFragment
import com.media.blued_app.ui.posts.post.PostDetailsActivity
import com.media.common.base.databinding.RefreshListLayoutBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SquareTest {
    /**
     * A new rig per test, so every test gets its own server and guest, and likes, follows and
     * balances do not leak between tests.
     */
    private lateinit var rig: PostsRig

    @Before
    fun setUp() {
        rig = PostsRig()
    }

    @After
    fun tearDown() = rig.stop()

    /** The row of [list] showing the model at [index], laid out. */
    private fun row(list: RecyclerView, index: Int): View {
        // A holder for an off-screen index exists only after the list lays out again, so the code
        // scrolls first, waits for that layout pass, and then reads the holder afresh.
        list.scrollToPosition(index)
        waitFor { list.findViewHolderForAdapterPosition(index) != null }
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    @Test
    fun squareTabShowsTheFeedLikesFollowsAndOpensPosts() {
        // Clicking radio_post moves MainActivity's pager to page 1, the square.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.radio_post).performClick()
        val square = main.supportFragmentManager.fragments.first { it is SquareFragment } as SquareFragment
        assertEquals(1, main.binding.vp.currentItem)
        val tabs = square.binding.homeTab
        // Reads the tab texts in child order, so both the number of tabs and their order are
        // checked.
        assertEquals(listOf("帖子", "图片", "AI", "种子", "影单"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })

        // The posts page: post/search at position 0
        waitFor { square.childFragmentManager.fragments.any { it is HomePostItemFragment && it.view != null } }
        // The posts page's binding is cast to RefreshListLayoutBinding to reach its list.
        val feed = square.childFragmentManager.fragments.first { it is HomePostItemFragment } as HomePostItemFragment
        val list = (feed.binding as RefreshListLayoutBinding).list
        waitFor { list.bindingAdapter.modelCount > 0 }
        val posts = list.bindingAdapter.models!!.map { it as PostItem }
        assertEquals("欢迎来到广场", posts[0].title)
        // The row's dark title reads on what lies behind it (the page's light background, not the main screen's dark one)
        val title = row(list, 0).findViewById<TextView>(R.id.txt_title)
        // Walks up from the title through its parents and takes the first solid ColorDrawable
        // background as the colour behind it; firstNotNullOf throws, failing the test, if no
        // ancestor has one.
        val behind = generateSequence<View>(title) { it.parent as? View }.firstNotNullOf { (it.background as? ColorDrawable)?.color }
        // A luminance gap above 0.5 passes, for example a white background at 1.0 with text below
        // 0.5.
        assertTrue(Color.luminance(behind) - Color.luminance(title.currentTextColor) > 0.5f)

        // Like and follow: the server keeps both
        row(list, 0).findViewById<View>(R.id.view_praise).performClick()
        // The server record is checked first, then the row's selected state, because the row
        // redraws only after the answer.
        waitFor { rig.user().has("_post_loves") && rig.user().getAsJsonArray("_post_loves").any { it.asString == "p1" } }
        waitFor { row(list, 0).findViewById<View>(R.id.view_praise).isSelected }
        row(list, 0).findViewById<View>(R.id.btn_focus).performClick()
        waitFor { rig.user().has("_follows") && rig.user().getAsJsonArray("_follows").any { it.asString == "10003" } }
        waitFor { row(list, 0).findViewById<TextView>(R.id.btn_focus).text == main.getString(R.string.posts_followed) }

        // Unfollowing in the post's detail redraws its button and, through the focus event, the feed's row
        val detailList = (detail("p1").binding as RefreshListLayoutBinding).list
        waitFor { detailList.bindingAdapter.modelCount > 0 }
        row(detailList, 0).findViewById<View>(R.id.btn_focus).performClick()
        waitFor { rig.user().getAsJsonArray("_follows").none { it.asString == "10003" } }
        waitFor { row(detailList, 0).findViewById<TextView>(R.id.btn_focus).text == main.getString(R.string.posts_follow) }
        waitFor { row(list, 0).findViewById<TextView>(R.id.btn_focus).text == main.getString(R.string.posts_follow) }

        // A published post opens its detail, one under review only tells so
        row(list, 0).findViewById<View>(R.id.root).performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(PostDetailsActivity::class.java.name, detail.component!!.className)
        assertEquals("p1", detail.getStringExtra("id"))
        // The first post whose status is not 1; if none existed, indexOfFirst would give -1 and
        // row() would fail the test.
        val review = posts.indexOfFirst { it.status != 1 }
        row(list, review).findViewById<View>(R.id.root).performClick()
        assertEquals(main.getString(R.string.post_not_view), ShadowToast.getTextOfLatestToast())
        // Null here shows that tapping the post under review started nothing, because the detail
        // intent above was already taken.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    private fun detail(id: String): PostCommentFragment {
        // The cast to Parcelable picks the Parcelable overload of putExtra for the post type.
        val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext<Application>(), PostDetailsActivity::class.java)
            .putExtra("id", id).putExtra("type", PostType.Posts as android.os.Parcelable)
        val activity = Robolectric.buildActivity(PostDetailsActivity::class.java, intent).setup().get()
        // Waits for the fragment's view, since its binding is read right after.
        waitFor { activity.supportFragmentManager.fragments.any { it is PostCommentFragment && it.view != null } }
        return activity.supportFragmentManager.fragments.first { it is PostCommentFragment } as PostCommentFragment
    }

    @Test
    fun paidPostBuysWithCoinsVipPostOpensVipAndCommentsTakeLikes() {
        // A free post: the post, the comments title and its comments; a comment like is kept
        val free = (detail("p1").binding as RefreshListLayoutBinding).list
        // Four models: the post at 0, the comments title at 1, and two comments starting at 2.
        waitFor { free.bindingAdapter.modelCount == 4 }
        assertEquals("欢迎来到广场", (free.bindingAdapter.models!![0] as PostItem).title)
        assertEquals("第一条评论", (free.bindingAdapter.models!![2] as Comment).content)
        row(free, 2).findViewById<View>(R.id.btn_praise).performClick()
        waitFor { rig.user().has("_comment_loves") && rig.user().getAsJsonArray("_comment_loves").any { it.asString == "c1" } }
        waitFor { row(free, 2).findViewById<View>(R.id.btn_praise).isSelected }

        // A coin post: refused without enough coins, bought with them
        val paid = (detail("p2").binding as RefreshListLayoutBinding).list
        waitFor { paid.bindingAdapter.modelCount > 0 }
        val buy = row(paid, 0).findViewById<TextView>(R.id.btn)
        assertEquals("支付30观看完整帖子", buy.text.toString())
        // A balance of 10 is below the price of 30, so this tap is refused; after the balance is
        // raised to 100 the purchase leaves 70.
        rig.user().addProperty("balance", 10)
        buy.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "金币不足，请先充值" }
        assertFalse(rig.user().has("_bought"))
        rig.user().addProperty("balance", 100)
        Thread.sleep(600) // past the button's repeat-click guard
        buy.performClick()
        waitFor { rig.user().has("_bought") }
        assertEquals(70.0, rig.user().get("balance").asDouble, 0.0)
        // Waits for the first model to turn unlocked, which happens only after the purchase answer
        // is applied.
        waitFor { (paid.bindingAdapter.models!![0] as PostItem).isUnlocked }

        // A VIP post: its button opens the VIP screen
        val fragment = detail("p3")
        val vip = (fragment.binding as RefreshListLayoutBinding).list
        waitFor { vip.bindingAdapter.modelCount > 0 }
        val open = row(vip, 0).findViewById<TextView>(R.id.btn)
        assertEquals("开通VIP观看完整帖子", open.text.toString())
        open.performClick()
        assertEquals(VipActivity::class.java.name, shadowOf(fragment.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun appsBlockShowsBannersAndGroupsAndRoutesATap() {
        val activity = Robolectric.buildActivity(AppStoreActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.first { it is AppFragment } as AppFragment
        // One group model in rv; after that the top banner shows, banner1 stays hidden, and rv2
        // holds one item.
        waitFor { fragment.binding.rv.bindingAdapter.modelCount == 1 }
        assertTrue(fragment.binding.banner.isShown)
        assertFalse(fragment.binding.banner1.isVisible())
        assertEquals(1, fragment.binding.rv2.bindingAdapter.modelCount)
        // The tap opens an ACTION_VIEW intent whose data ends with the package's path on the stub
        // server.
        row(fragment.binding.rv, 0).findViewById<View>(R.id.root).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertTrue(open.dataString!!.endsWith("/apps/h1.apk"))
    }

    /**
     * Checks only this view's own flag, unlike isShown, which also needs every ancestor to be
     * visible.
     */
    private fun View.isVisible() = visibility == View.VISIBLE
}
