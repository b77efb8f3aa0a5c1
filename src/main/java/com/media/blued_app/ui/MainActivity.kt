/*
 * Main screen that hosts seven tab fragments in a ViewPager with swiping turned off, so only the
 * radio group changes pages. initView sets up back-press confirmation, the CDN header for both
 * image loaders and the radio-to-page mapping, then opens the AI tab or the app tab. bindEvent
 * either chains the home popups from system config into a sequence that ends with a sign-in
 * reminder, or opens the square on its AI tag. It then requests the user info and stores it
 * globally. jump, jumpToPost, jumpFree and setAdVisible let other code switch or adjust tabs from
 * outside.
 */
package com.media.blued_app.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import com.datapluse.analyticssdk.annotation.PageRoute
import com.datapluse.analyticssdk.enums.AdTypeEnum
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.bean.PostType
import com.media.blued_app.databinding.ActMainBinding
import com.media.blued_app.engine.imageloader.ImageLoader
import com.media.blued_app.entity.AdBean
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.ext.ConfirmExitCallback
import com.media.blued_app.live.XingliuLive
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.notice.AdTips
import com.media.blued_app.notice.AppTips
import com.media.blued_app.notice.Kouling
import com.media.blued_app.notice.NoticeTips
import com.media.blued_app.notice.SignRemindTips
import com.media.blued_app.ui.ai.AiHomeFragment
import com.media.blued_app.ui.app.AppHomeFragment
import com.media.blued_app.ui.dark.DarkFragment
import com.media.blued_app.ui.home.MediaHomeFragment
import com.media.blued_app.ui.mh.MhFragment
import com.media.blued_app.ui.mine.MineFragment
import com.media.blued_app.ui.posts.SquareFragment
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseActivity
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle
import com.media.common.base.util.CoilUtil
import com.media.straw.berry.notice.Showing
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

@PageRoute(key = "/main_page", name = "主页")
class MainActivity : BaseActivity<ActMainBinding>() {

    // goAi 为 1 时直接进入 AI，默认 -1
    private val goAI by lazy { intent.getIntExtra("goAi", -1) }

    /**
     * The order matters: each index must match the radio mapping in initView, and jump expects
     * index 1 to be the SquareFragment.
     */
    internal val fragments = arrayListOf<BaseFragment<*>>(
        MediaHomeFragment(),
        SquareFragment(),
        MhFragment(),
        DarkFragment(),
        AiHomeFragment(),
        AppHomeFragment(),
        MineFragment(),
    )

    private val pageAdapter by lazy {
        PagerAdapter(fragments as ArrayList<Fragment>, this)
    }


    /**
     * Reports the visible fragment's class as the page; if the binding or index is missing, the
     * activity's own class is used.
     */
    override fun pageClass(): Class<*> =  fragments.getOrNull(findBinding()?.vp?.currentItem ?: -1)?.javaClass ?:this::class.java


    override fun initView() {
        // Shared with ConfirmExitCallback to hold the last back-press time, with -1 meaning none
        // yet; 2000 ms is passed as the interval.
        val lastClickTime = Ref.LongRef()
        lastClickTime.element = -1L
        onBackPressedDispatcher.addCallback(this, ConfirmExitCallback(lastClickTime, 2000L,this))

        ImageLoader.cdnHeader = GlobalData.systemInfo2?.cdnHeader ?: ""
        CoilUtil.initCoil(application, GlobalData.systemInfo2?.cdnHeader ?: "")

        bodyBinding {
            // Keeps every page alive, so switching tabs does not recreate fragments.
            vp.offscreenPageLimit = fragments.size
            vp.adapter = pageAdapter
            vp.isUserInputEnabled = false

            if (!GlobalData.isAiEnabled) {
                radioMedia.isVisible = false
            }

            radioGroup.setOnCheckedChangeListener { _, id ->
                vp.setCurrentItem(
                    when (id) {
                        R.id.radio_media -> 0
                        R.id.radio_post -> 1
                        R.id.radio_chat -> 2
                        R.id.radio_recommend -> 3
                        R.id.radio_ai -> 4
                        R.id.radio_app -> 5
                        R.id.radio_mine -> 6
                        else -> 99
                    }, false
                )

            }

            // goAi=1 跳到 AI tab，其他情况跳到应用 tab
            if (goAI == 1) {
                // check() fires the listener set above, so the pager moves to page 4, or to page 5
                // for the app tab; the listener must be set before this call.
                radioGroup.check(R.id.radio_ai)
            } else {
                radioGroup.check(R.id.radio_app)
            }
        }
    }

    override fun bindEvent() {
        // 收集首页弹窗并依次串联展示
        if (goAI != 1) {
            // Each layer entry is sorted by type: a later "notice" overwrites an earlier one, and
            // every "ad" that has data is kept.
            val layer = GlobalData.systemInfo2?.layer ?: emptyList()
            val adList = ArrayList<AdBean>()
            var notice: AdBean? = null
            val tip = ArrayList<Showing>()

            for (act in layer) {
                if (act.type == "notice") {
                    notice = act.data
                }
                if (act.type == "ad") {
                    act.data?.let { data ->
                        adList.add(data)
                    }
                }
            }
            // At most three ads become popups, and they are queued before the apps, notice and
            // kouling popups.
            adList.take(3).forEach {
                tip.add(AdTips(it, supportFragmentManager, lifecycle))
            }
            // The app popup is added only when the first "apps" entry has items.
            if (!layer.firstOrNull { it.type == "apps" }?.data?.items.isNullOrEmpty()) {
                tip.add(AppTips(supportFragmentManager, lifecycle))
            }
            if (notice != null && !notice.content.isNullOrEmpty()) {
                tip.add(NoticeTips(notice, supportFragmentManager, lifecycle))
            }
            if (GlobalData.systemInfo2?.kouling != null) {
                tip.add(Kouling(supportFragmentManager, lifecycle))
            }

            // Only the first three queued popups are shown, so with three ads the apps, notice and
            // kouling popups are dropped; for example, 1 ad plus apps, notice and kouling gives
            // ad, apps, notice.
            tip.take(3).let { showTipList ->
                // 上报首页弹窗广告展示
                val adKeys = adList.take(3) // 与上面 take(3) 的广告一致
                if (adKeys.isNotEmpty()) {
                    // Blank or null keys are skipped, so keys "a", "" and "b" are reported as
                    // "a,b".
                    val mediaIds = adKeys.mapNotNull { it.key?.takeIf { k -> k.isNotBlank() } }
                        .joinToString(",")
                    AnalyticsHelper.trackAdImpression(
                        pageKey = "/main_page",
                        pageName = "主页",
                        adId = "slot_home_popup",
                        adName = "主页弹窗",
                        adPosition = mediaIds,
                        adType = AdTypeEnum.BANNER,
                        adSource = mediaIds,
                    )
                }
                val context: Context? = applicationContext
                val tip2 = if (context != null) {
                    SignRemindTips(
                        context,
                        supportFragmentManager,
                        this@MainActivity,
                    )
                } else {
                    null
                }
                // With no popups, the sign-in reminder is observed directly.
                if (showTipList.isEmpty() && tip2 != null) {
                    lifecycle.addObserver(tip2)
                } else if (showTipList.isNotEmpty()) {
                    // 依次串联弹窗，最后接签到提醒
                    for (i in 0 until showTipList.lastIndex) {
                        // Links each popup to the one after it; only the head of the chain is
                        // added as a lifecycle observer, and the rest are reached through next.
                        showTipList[i].next = showTipList[i + 1]
                    }
                    if (tip2 != null) {
                        showTipList.last().next = tip2
                    }
                    lifecycle.addObserver(showTipList.first() as LifecycleObserver)
                } else {
                    Handler(Looper.getMainLooper()).post {
                        lifecycle.addObserver(SignRemindTips(applicationContext, supportFragmentManager, this))
                    }
                }
            }
        }
        else {
            // With goAi set to 1 no popups are built, and the square tab opens on its AI tag.
            jump(PostType.AI)
        }

        val map = HashMap<String, Any>()
        // Requests user/info with no parameters; the raw body is decrypted only when the flow is
        // collected, by UserInfoCollector.
        val flow: Flow<ResponseBody> = RequestRepository.request("user/info", map)
        // Wraps the raw flow so that each body reaches the downstream collector as a UserInfo.
        val userInfoFlow = object : Flow<UserInfo> {
            override suspend fun collect(collector: FlowCollector<UserInfo>) {
                flow.collect(UserInfoCollector(collector))
            }
        }
        // Collection is bound to this activity; the block runs with the UserInfo as its receiver,
        // stores it, and only then syncs the live session and the analytics identity.
        userInfoFlow.lifecycle(this, {
            GlobalData.userInfo = this
            XingliuLive.syncSessionOnMain()
            AnalyticsHelper.reportUserIdentity()
        })
    }

    fun jump(type: PostType) {
        bodyBinding {
            vp.post {
                // Checking the square's radio goes through the group listener, which moves to page
                // 1, the SquareFragment.
                radioGroup.check(R.id.radio_post)

                // The AI or other tag is applied to the square 100 ms after the tab switch runs.
                Handler(Looper.getMainLooper()).postDelayed({
                    fragments[1].let {
                        if (it is SquareFragment) {
                            it.onTagChange(type, null)
                        }
                    }
                }, 100)

            }
            // Tracked at once, not inside the posted block, so it runs before the tab actually
            // switches.
            AnalyticsHelper.trackPageViewByClass(MainActivity::class.java, pageDuration().toInt())

        }
    }

    fun jumpFree() {
        bodyBinding {
            vp.post {
                // Checking the media radio goes through the group listener, which moves the pager
                // to page 0.
                radioMedia.isChecked = true
            }
        }
    }


    // Callers name the square's tab by its index or by its code.
    fun jumpToPost(index: Int) = jump(postTypes.first { it.index == index })

    /**
     * Both overloads use first, which throws NoSuchElementException when no listed type matches
     * the index or value.
     */
    fun jumpToPost(value: String) = jump(postTypes.first { it.value == value })

    private val postTypes = listOf(PostType.Posts, PostType.Image, PostType.AI, PostType.Bt, PostType.Game, PostType.MOVIE)

    fun setAdVisible(value: Boolean) {
        bodyBinding {
            // Shows or hides the media tab's radio button from outside the activity.
            radioMedia.isVisible = value
        }
    }

    companion object
}
