package com.media.blued_app.ui.play

import com.media.blued_app.net.waitFor
import android.app.Application
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.media.blued_app.R
import com.media.blued_app.dialog.AddPdDialog
import com.media.blued_app.dialog.CommentDialog
import com.media.blued_app.dialog.DownloadProgressDialog
import com.media.blued_app.dialog.ShareKlDialog
import com.media.blued_app.dialog.SwitchLineDialog
import com.media.blued_app.entity.AppItem
import com.media.blued_app.notice.AppDialog
import com.media.blued_app.dialog.VerifyDialog
import com.media.blued_app.net.startStubAsGuest
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubs.server.StubServer
import com.cheap.m3u8_download.helper.Default
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import com.media.blued_app.ui.video.VideoRig
import com.media.blued_app.ui.video.videoIds
import start.mediaInfo

/** The player's detail screen plays on its line, switches lines, asks to pay, and its info tab acts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoDetailActivityTest {
    private lateinit var server: StubServer
    private val sources = CopyOnWriteArrayList<DataSource>()

    @Before
    fun setUp() {
        server = startStubAsGuest()
        GSYVideoManager.releaseAllVideos()
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            sources.add(source)
            mediaInfo(source)
        }
    }

    @After
    fun tearDown() = server.stop()


    private fun open(id: String): ActivityController<VideoDetailActivity> {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        VideoDetailActivity.start(host, id)
        return Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    /** Where [v] lies on the screen. */
    private fun box(v: View) = IntArray(2).let { v.getLocationOnScreen(it); Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    private fun source(path: String) = DataSource.toDataSource(server.baseUrl() + path)

    private fun guest(key: String, id: String) = synchronized(server.state()) {
        val me = server.state().users.values.single { it.get("status").asString == "guest" }
        me.has(key) && me.getAsJsonArray(key).any { it.asString == id }
    }

    /** Plays the master playlist's best variant, switches line, follow/collect/love, share code, offline copy, history on leaving. */
    @Test
    fun playsSwitchesLineActsAndSendsHistory() {
        val controller = open("p1")
        val activity = controller.get()
        val player = activity.binding().playerView
        waitFor("playing") { player.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        assertEquals(source("/hls/p1/hi.m3u8"), sources.last())
        // the top bar: the screen's back and 切换线路 leave the player's title and 倍速 readable
        assertFalse(Rect.intersects(box(activity.binding().ivBack), box(player.findViewById(R.id.title))))
        assertFalse(Rect.intersects(box(activity.binding().tvSwitch), box(player.findViewById(R.id.velocityView))))

        activity.binding().tvSwitch.performClick()
        val dialog = ShadowDialog.getLatestDialog() as SwitchLineDialog
        val rows = dialog.findViewById<RecyclerView>(R.id.rv)!!
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 1000)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv).performClick()
        waitFor("line two") { sources.last() == source("/hls/p1x/lo.m3u8") && player.currentState == GSYVideoView.CURRENT_STATE_PLAYING && !player.isSwitching }
        assertEquals("线路二", player.switchLineText.text.toString())

        val info = activity.supportFragmentManager.fragments.filterIsInstance<VideoDetailFragment>().single()
        info.binding().btnFocus.performClick()
        waitFor("followed") { guest("_follows", "10003") }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(info.binding().btnFocus.isChecked)
        info.binding().tvCollect.performClick()
        waitFor("collected") { info.binding().tvCollect.text == "已收藏" }
        assertTrue(guest("_favorites", "p1"))
        info.binding().tvLove.performClick()
        waitFor("loved") { info.binding().tvLove.isSelected }
        assertTrue(guest("_loves", "p1"))

        info.binding().tvShare.performClick()
        waitFor("share code") { info.childFragmentManager.findFragmentByTag("kouling")?.view != null }
        assertTrue(info.childFragmentManager.findFragmentByTag("kouling")!!.requireView()
            .findViewById<TextView>(R.id.tv_code).text.startsWith("分享码："))
        (info.childFragmentManager.findFragmentByTag("kouling") as DialogFragment).dismissNow()

        // offline: the playing line's playlist and segments are stored where BluedApp points the downloader
        val app = activity.application
        Default.context = app
        Default.b = app.getExternalFilesDir(null)!!.path
        info.binding().tvDownload.performClick()
        val stored = File(Default.b, "m3u8/p1")
        waitFor("downloaded") { File(stored, "index.m3u8").exists() }
        assertTrue(guest("_downloads", "p1"))
        assertEquals(listOf("0.ts", "1.ts"), File(stored, "index.m3u8").readLines().filter { !it.startsWith("#") && it.isNotBlank() })
        assertTrue(File(stored, "1.ts").length() > 0)

        waitFor("played 2 s") { player.getCurrentPositionWhenAnyTime() >= 2000 }
        controller.pause()
        waitFor("history") {
            synchronized(server.state()) { server.state().history.any { it.get("id").asString == "p1" && it.get("time").asInt >= 2 } }
        }

        // an episode restarts the screen on its line
        info.binding().rvAnthology.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(activity.isFinishing)
        val episode = Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitFor("episode two playing") { episode.binding().playerView.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        assertEquals(source("/hls/p1x/lo.m3u8"), sources.last())
    }

    /** The pre-roll counts down before a free video plays; a locked video plays its preview only; a coin video is refused without coins and bought with them; a VIP video opens VipActivity. */
    @Test
    fun prerollCountsDownAndLockedVideosAsk() {
        val ad = open("p4").get()
        waitFor("pre-roll") { ad.binding().movieAd.visibility == View.VISIBLE && ad.binding().timeAd.text == "3秒" }
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, ad.binding().playerView.currentState)
        waitFor("counted down") { ad.binding().timeAd.text == "1秒" }
        waitFor("played after the ad") {
            ad.binding().movieAd.visibility == View.GONE && ad.binding().playerView.currentState == GSYVideoView.CURRENT_STATE_PLAYING
        }
        // ads without a length: no pre-roll, the video plays at once
        synchronized(server.state()) {
            server.state().seed.getAsJsonArray("videos").map { it.asJsonObject }.single { it.get("id").asString == "p4" }.remove("ad_duration")
        }
        val unmeasured = open("p4").get()
        waitFor("played without the ad") { unmeasured.binding().playerView.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        assertEquals(View.GONE, unmeasured.binding().movieAd.visibility)

        val coin = open("p2").get()
        waitFor("buy button") { coin.binding().tvPayType.visibility == View.VISIBLE }
        assertEquals("支付30金币观看完整版", coin.binding().tvPayType.text.toString())
        // locked, the player gets only the preview
        waitFor("preview playing") { sources.last() == source("/hls/p2/preview.m3u8") && coin.binding().playerView.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        assertEquals(5_000L, coin.binding().playerView.duration)
        // the pay button leaves the player's start icon free to tap
        assertFalse(Rect.intersects(box(coin.binding().tvPayType), box(coin.binding().playerView.findViewById(R.id.start))))
        coin.binding().tvPayType.performClick()
        waitFor("buy dialog") { coin.supportFragmentManager.findFragmentByTag("official") != null }
        (coin.supportFragmentManager.findFragmentByTag("official") as DialogFragment)
            .requireView().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == "金币不足，请先充值" }
        assertFalse(guest("_bought", "p2"))
        assertEquals(View.VISIBLE, coin.binding().tvPayType.visibility)
        // with enough coins the purchase goes through and the detail loads again, unlocked
        synchronized(server.state()) {
            server.state().users.values.single { it.get("status").asString == "guest" }.addProperty("balance", 100)
        }
        Thread.sleep(500) // taps closer than 500 ms apart count once
        coin.binding().tvPayType.performClick()
        waitFor("buy dialog again") { coin.supportFragmentManager.findFragmentByTag("official")?.view != null }
        (coin.supportFragmentManager.findFragmentByTag("official") as DialogFragment)
            .requireView().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("bought") { guest("_bought", "p2") && coin.binding().tvPayType.visibility != View.VISIBLE }
        waitFor("full video playing") { sources.last() == source("/hls/p2/hi.m3u8") && coin.binding().playerView.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        assertEquals(10_000L, coin.binding().playerView.duration)

        val vip = open("p3").get()
        waitFor("VIP button") { vip.binding().tvPayType.visibility == View.VISIBLE }
        // in sources rather than last: the earlier screens' players may still prepare after it
        waitFor("VIP preview playing") { source("/hls/p3/preview.m3u8") in sources }
        vip.binding().tvPayType.performClick()
        assertEquals("com.media.blued_app.ui.mine.VipActivity", shadowOf(vip).nextStartedActivity.component!!.className)
    }

    /** 相关推荐 lists other videos of the video's tag and section (no dark one beside it), readable; a row opens that video's detail. */
    @Test
    fun relatedListsVideosOfTheSameTag() {
        val activity = open("p1").get()
        val info = activity.supportFragmentManager.fragments.filterIsInstance<VideoDetailFragment>().single()
        fun related() = activity.supportFragmentManager.fragments.filterIsInstance<VideoMoreListFragment>().firstOrNull { it.view != null }
        waitFor("related tab") { info.binding().tabLayout.visibility == View.VISIBLE && related() != null }
        val list = related()!!.binding().root
        VideoRig.waitForEquals(listOf("v1", "v3", "v5", "v7", "v9")) { videoIds(list) }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        // a video row as the lists show it, its title dark on the detail's white page
        val title = row.findViewById<TextView>(R.id.txt)
        assertEquals("迷雾追踪", title.text.toString())
        assertTrue(android.graphics.Color.luminance(title.currentTextColor) < 0.5f)
        row.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, next.component!!.className)
        assertEquals("v3", next.getStringExtra("id"))
    }

    /** A video asking verification shows the captcha and only its preview; passing it loads the detail again, which plays in full. */
    @Test
    fun passingTheCaptchaUnlocksTheVideo() {
        val activity = open("p6").get()
        val fm = activity.supportFragmentManager
        waitFor("captcha") { (fm.findFragmentByTag("dialog") as? VerifyDialog)?.view?.findViewById<ImageView>(R.id.iv)?.drawable != null }
        // in sources rather than last: a player of an earlier screen may still prepare after it
        waitFor("preview playing") { source("/hls/p6/preview.m3u8") in sources }
        val dialog = fm.findFragmentByTag("dialog")!!.requireView()
        dialog.findViewById<EditText>(R.id.ed).setText(synchronized(server.state()) { server.state().captchas.values.single() })
        dialog.findViewById<View>(R.id.sumbit).performClick()
        waitFor("full video playing") {
            source("/hls/p6/hi.m3u8") in sources && activity.binding().playerView.currentState == GSYVideoView.CURRENT_STATE_PLAYING
        }
        assertEquals(null, fm.findFragmentByTag("dialog"))
    }

    /** A line that fails falls back to the next one, which plays its best variant. */
    @Test
    fun failingLineFallsBackToTheNext() {
        val player = open("p5").get().binding().playerView
        waitFor("line two playing") { player.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        assertEquals(source("/hls/p5/hi.m3u8"), sources.last())
        assertEquals("线路二", player.switchLineText.text.toString())
    }

    /** The dialogs that take their data when built come back with it when Android re-creates the activity. */
    @Test
    fun dialogsComeBackWithTheirDataAfterRecreation() {
        val controller = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup()
        val manager = controller.get().supportFragmentManager
        CommentDialog("p1").show(manager, "comment")
        AddPdDialog("p1").show(manager, "add_pd")
        ShareKlDialog("分享码：abc").show(manager, "kouling")
        AppDialog(listOf(AppItem("a1", "应用", null, null, null, null))).show(manager, "apps")
        DownloadProgressDialog(server.baseUrl() + "/download/app.apk", "app", null, true).show(manager, "download")
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        val again = controller.get().supportFragmentManager
        val comment = again.findFragmentByTag("comment") as CommentDialog
        assertEquals("p1", comment.movieId)
        assertEquals(1, comment.childFragmentManager.fragments.count { it is VideoCommentFragment })
        assertEquals("分享码：abc", again.findFragmentByTag("kouling")!!.requireView().findViewById<TextView>(R.id.tv_code).text.toString())
        waitFor("apps") { again.findFragmentByTag("apps")!!.requireView().findViewById<RecyclerView>(R.id.app_list).adapter?.itemCount == 1 }
        assertTrue((again.findFragmentByTag("download") as DownloadProgressDialog).finishOnInstall)
        assertTrue(again.findFragmentByTag("add_pd")!!.isAdded)
    }
}
