/*
 * Checks the Mine tab's list screens and the creator page against the stub server with 10001
 * signed in. lists collects every RecyclerView in a view tree. rows maps each list's
 * binding-adapter models to a title. open builds a screen and waits until all the given titles
 * appear. Tests seed state either by editing 10001's server record through me, or by sending real
 * requests through MineRig.call, and then expect the screens to show it.
 */
package com.media.blued_app.ui.mine.child

import com.media.blued_app.net.waitFor
import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.google.gson.JsonArray
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.FansItem
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.PostItem
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.net.RequestRepository
import kotlinx.coroutines.flow.first
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.entity.AppItem
import com.media.blued_app.entity.GroupApp
import com.media.blued_app.ui.mine.AppStoreActivity
import com.media.blued_app.ui.mine.MineRig
import com.media.blued_app.ui.mine.UpActivity
import com.media.blued_app.ui.mh.comics.ComicsDetailActivity
import com.media.blued_app.ui.mh.comics.ComicsReadActivity
import com.media.blued_app.utils.PlaybackHistoryReporter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The mine tab's own lists, each screen opened as the tab opens it, against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineChildTest {
    /**
     * The getter re-reads the store on each use; getValue throws NoSuchElementException if user
     * 10001 is missing.
     */
    private val me get() = MineRig.server.state().users.getValue("10001")

    @Before
    fun setUp() {
        MineRig.start()
        MineRig.signIn("10001")
    }

    @After
    fun tearDown() = MineRig.server.stop()

    /**
     * The recursion descends into every child, including children of a RecyclerView, so nested
     * lists are collected too.
     */
    private fun lists(view: View): List<RecyclerView> = listOfNotNull(view as? RecyclerView) +
        if (view is ViewGroup) (0 until view.childCount).flatMap { lists(view.getChildAt(it)) } else emptyList()

    /** The titles of every row the screen's lists hold. */
    private fun rows(activity: Activity) = lists(activity.window.decorView).flatMap { rv ->
        runCatching { rv.bindingAdapter.models.orEmpty() }.getOrDefault(emptyList()).map {
            // Models of other types map to null. runCatching turns a list without a binding
            // adapter into an empty list, so the null titles stay in the result.
            when (it) {
                is MediaItem -> it.name
                is PostItem -> it.title
                is FansItem -> it.name
                is UserInfo -> it.nickName
                is AppItem -> it.name
                is GroupApp -> it.name
                else -> null
            }
        }
    }

    /**
     * containsAll ignores order and extra rows, and the joined titles label the wait; with no
     * titles given, the first poll passes.
     */
    private fun <A : Activity> open(cls: Class<A>, vararg shown: String): A {
        val activity = Robolectric.buildActivity(cls).setup().get()
        waitFor(shown.joinToString()) { rows(activity).containsAll(shown.toList()) }
        return activity
    }

    /**
     * This builds a Gson array of string ids, used for seeding list keys such as _favorites and
     * for contains checks.
     */
    private fun ids(vararg id: String) = JsonArray().apply { id.forEach(::add) }

    @Test
    fun historyCollectAndBuyListTheServersRows() {
        // what the player reports (movie/doHistory) is what 观看历史 lists
        PlaybackHistoryReporter.reportPlayback(5000, "v1", null)
        // The history scan holds the state object's lock while it reads; recording happens
        // asynchronously, so it is polled.
        waitFor("recorded") { synchronized(MineRig.server.state()) { MineRig.server.state().history.any { it.get("uid").asString == "10001" } } }
        // The favourite and purchase ids are written straight into 10001's record instead of being
        // sent as requests.
        me.add("_favorites", ids("v2"))
        me.add("_bought", ids("v3"))
        val history = open(HistoryActivity::class.java, "都市夜归人", "星海漫游", "夜航电台")
        // a comic or novel row opens its own detail
        for ((name, type) in listOf("星海漫游" to SearchType.Comics, "夜航电台" to SearchType.Novel)) {
            // Exactly one list must hold the named item; it is looked up again on each pass.
            val list = lists(history.window.decorView).single { rv ->
                runCatching { rv.bindingAdapter.models.orEmpty() }.getOrDefault(emptyList()).any { (it as? MediaItem)?.name == name }
            }
            waitFor("row") { list.layoutManager!!.findViewByPosition(0) != null }
            // The first row is tapped, which assumes the named item heads its list.
            list.layoutManager!!.findViewByPosition(0)!!.findViewById<View>(R.id.root).performClick()
            val started = org.robolectric.Shadows.shadowOf(history).nextStartedActivity
            assertEquals(ComicsDetailActivity::class.java.name, started.component!!.className)
            // Comics and novels open the same detail activity, told apart by the "type" extra.
            assertEquals(type, started.getParcelableExtra<android.os.Parcelable>("type"))
        }
        open(CollectActivity::class.java, "海边的约定")
        open(BuyActivity::class.java, "迷雾追踪")
    }

    /** A comic chapter read in the reader puts its comic first in 观看历史's comic tab. */
    @Test
    fun readingAChapterPutsItsComicFirstInHistory() {
        // The reader opens chapter c2-1 of parent c2.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), ComicsReadActivity::class.java).putExtra("id", "c2-1").putExtra("parent", "c2")
        val reader = Robolectric.buildActivity(ComicsReadActivity::class.java, intent).setup().get()
        // At least one page means the chapter has loaded before the history screen is opened.
        waitFor("pages") { (reader.binding.rv.adapter?.itemCount ?: 0) > 0 }
        val history = open(HistoryActivity::class.java, "密室谜案")
        val comics = lists(history.window.decorView).map { rv -> runCatching { rv.bindingAdapter.models.orEmpty() }.getOrDefault(emptyList()).map { (it as? MediaItem)?.name } }
        // Some list must equal exactly this pair in this order, with the comic just read first.
        assertTrue(listOf("密室谜案", "星海漫游") in comics)
    }

    @Test
    fun collectAndBuyListWhatTheUserFavouritedAndBought() {
        // A balance of 100 funds the three purchases below.
        me.addProperty("balance", 100)
        // act sends one id and waits for the reply; the ResultBean itself is not checked.
        fun act(path: String, id: String) = MineRig.call { RequestRepository.post<ResultBean>(path, "id" to id).first() }
        act("comics/doFavorite", "c1")
        act("novel/doFavorite", "n2")
        act("comics/doBuy", "c1-2")
        act("novel/doBuy", "n1-3")
        act("post/doBuy", "p2")
        open(CollectActivity::class.java, "星海漫游", "山城旧事")
        open(BuyActivity::class.java, "星海漫游", "夜航电台", "付费帖子：摄影技巧")
    }

    @Test
    fun fansAndFollowsListTheServersUsers() {
        me.add("_follows", ids("10003"))
        // The follows are seeded directly; the expected names must all appear in the screen's
        // lists.
        open(FansActivity::class.java, "创作者", "画师小林", "路人粉丝")
    }

    @Test
    fun myPostsByStatusAndMyVideosWithDelete() {
        val posts = open(MyPostActivity::class.java, "已发布的帖子")
        // Exact equality means the first tab lists only the published post at first.
        assertEquals(listOf("已发布的帖子"), rows(posts))
        // Switching to page 1 shows the pending tab, which loads its own rows.
        posts.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp2).currentItem = 1
        waitFor("pending tab") { rows(posts).contains("审核中的帖子") }

        val videos = open(MyVideoActivity::class.java, "我上传的视频一", "我上传的视频二")
        val list = lists(videos.window.decorView).single()
        waitFor("row") { list.layoutManager!!.findViewByPosition(0) != null }
        // R.id.btn in the first row deletes that video.
        list.layoutManager!!.findViewByPosition(0)!!.findViewById<View>(R.id.btn).performClick()
        waitFor("deleted") { rows(videos) == listOf("我上传的视频二") }
        // The deletion must reach the server, which leaves only v2 in 10001's movie/my list.
        val mine = MineRig.server.state().seed.getAsJsonObject("mine_lists").getAsJsonObject("movie/my").getAsJsonArray("10001")
        assertEquals(listOf("v2"), mine.map { it.asJsonObject.get("id").asString })
    }

    @Test
    fun creatorPageFollowsAndSubscribesWithCoins() {
        val up = Robolectric.buildActivity(UpActivity::class.java, android.content.Intent().putExtra("id", "10004")).setup().get()
        waitFor("creator") { up.findViewById<TextView>(R.id.tv_name).text.toString() == "画师小林" }
        up.findViewById<View>(R.id.btn_focus).performClick()
        // Comparing against ids("10004")[0] matches a JSON string element, not a Kotlin String.
        waitFor("followed") { me.has("_follows") && me.getAsJsonArray("_follows").contains(ids("10004")[0]) }

        // A balance of 10 is too little, so the first subscribe attempt must be refused with a
        // toast.
        me.addProperty("balance", 10)
        subscribe(up)
        waitFor("refused") { ShadowToast.showedToast("金币不足，请先充值") }
        me.addProperty("balance", 200)
        Thread.sleep(500) // taps closer than 500 ms apart count once
        subscribe(up)
        waitFor("paid") { up.findViewById<TextView>(R.id.btn_subscription).text.startsWith("已订阅") }
        // The deduction is 200 − 170 = 30, so the subscription is charged exactly once.
        assertEquals(170f, me.get("balance").asFloat)
        open(SubscribeActivity::class.java, "画师小林")
    }

    /**
     * subscribe taps the button, waits for the DialogFragment tagged "dialog" to have a view, and
     * then taps that view's R.id.btn.
     */
    private fun subscribe(up: FragmentActivity) {
        up.findViewById<View>(R.id.btn_subscription).performClick()
        waitFor("dialog") { up.supportFragmentManager.findFragmentByTag("dialog")?.view != null }
        (up.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).requireView().findViewById<View>(R.id.btn).performClick()
    }

    @Test
    fun appStoreShowsTheAppHome() {
        // The app store screen's lists must show both group names.
        open(AppStoreActivity::class.java, "热门应用", "游戏")
    }
}
