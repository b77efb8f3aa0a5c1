/*
 * Shows a user's home page for the id passed in the intent extra. retry fetches user/home, fills
 * the header and buttons, and builds one pager fragment per returned tab. A follow click posts
 * user/doFollow and broadcasts a FocusEvent on the EVENT_FOCUS bus; this page listens on that bus
 * too and updates its button when the id matches. Subscribing goes through SubScribeDialog and
 * user/doSubscribe. Each request wraps the repository's raw flow in a collector that decodes the
 * response body into the expected type before the lifecycle helpers see it.
 */
package com.media.blued_app.ui.mine

import android.content.Context
import android.content.Intent
import androidx.core.view.isVisible
import coil.load
import com.datapluse.analyticssdk.annotation.PageRoute
import com.gyf.immersionbar.ImmersionBar
import com.media.blued_app.bean.FocusEvent
import com.media.blued_app.bean.PostType
import com.media.blued_app.databinding.ActivityUpBinding
import com.media.blued_app.dialog.SubScribeDialog
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.ext.onClick
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.common.VideoListFragment
import com.media.blued_app.ui.posts.image.ImageFragment
import com.media.blued_app.ui.posts.post.HomePostItemFragment
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseActivity
import com.media.common.base.eventbus.FlowBus
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.lifecycleLoadingDialog
import com.media.video.app.resources.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

// 作者主页
@PageRoute(key = "/user_home", name = "用户主页")
class UpActivity : BaseActivity<ActivityUpBinding>() {

    /**
     * Target user id, read once on first access. The !! throws if the activity was started without
     * an "id" extra, which start always supplies.
     */
    private val vid: String by lazy {
        intent.getStringExtra("id")!!
    }

    /**
     * Price kept from the last home load ("0" when the server sends none), so the label can be
     * rebuilt after a successful subscribe.
     */
    private var price = ""

    companion object {
        fun start(context: Context, id: String) {
            val intent = Intent(context, UpActivity::class.java).apply {
                putExtra("id", id)
            }
            context.startActivity(intent)
        }
    }

    override fun isImmersive() = true
    override fun hasToolbar() = true

    override fun initView() {
        bodyBinding {
            ImmersionBar.setTitleBar(this@UpActivity, toolbar)

            // The toolbar starts fully transparent, and app bar scroll offsets are handed to
            // UpOffsetListener along with this activity and the binding.
            toolbar.alpha = 0f
            appBar.addOnOffsetChangedListener(UpOffsetListener(this@UpActivity, this))

            btnFocus.onClick {
                val responseFlow = RequestRepository.request("user/doFollow", hashMapOf<String, Any>("id" to vid))
                flow<ResultBean> { responseFlow.collect(ResultBeanCollector(this)) }
                    .lifecycleLoadingDialog(this@UpActivity, {
                        // isFollowed is read from the lambda receiver, the decoded ResultBean, so
                        // the button takes the server's reported state.
                        btnFocus.isChecked = isFollowed
                        val event = FocusEvent(vid, isFollowed)
                        // Notify other pages about the new follow state
                        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                            FlowBus.of("EVENT_FOCUS").events.emit(event)
                        }
                    })
            }

            // pageId() must hold a numeric string, because toInt throws NumberFormatException
            // otherwise.
            AnalyticsHelper.trackPageViewByClass(UpActivity::class.java, pageId().toInt())
        }

        // Receives follow changes from every emitter on this bus, including this page's own follow
        // clicks; events for other ids are ignored.
        FlowBus.of("EVENT_FOCUS").register(this) { event ->
            val focusEvent = event as FocusEvent
            if (vid == focusEvent.id) {
                binding().btnFocus.isChecked = focusEvent.isFollowed
            }
        }

        // Loads the profile only after the views and the bus listener are set up.
        retry()
    }

    override fun retry() {
        val responseFlow = RequestRepository.request("user/home", hashMapOf<String, Any>("id" to vid))
        flow<UserInfo> { responseFlow.collect(UserInfoCollector(this)) }.lifecycle(this, {
            val userInfo = this
            bodyBinding {
                btnSubscription.isVisible = userInfo.price() != null
                ivAvatar.load(userInfo.avatar())
                tvName.text = userInfo.name()
                ivVip.isVisible = userInfo.isVip
                ivUp.isVisible = userInfo.isUp
                btnFocus.isChecked = userInfo.isFollowed
                setToolbarTitle(userInfo.name())
                tvDes.text = userInfo.description()
                tvInfo.text =
                    "${userInfo.worksCount()}作品    ${userInfo.likeCount()}点赞    ${userInfo.fansCount()}粉丝"
                price = userInfo.price() ?: "0"
                // Example: with price "30", an unsubscribed user sees 订阅30金币/月 and a subscribed
                // user sees 已订阅 续订30金币/月. The button is visible only when the price is non-null.
                btnSubscription.text =
                    (if (!userInfo.isSubscribed) "订阅" else "已订阅 续订") + userInfo.price() + "金币/月"

                btnSubscription.onClick {
                    // Clicks are ignored while the loaded profile says the user is subscribed.
                    // Otherwise the dialog's confirm callback sends the subscribe request.
                    if (userInfo.isSubscribed) return@onClick
                    SubScribeDialog(userInfo) {
                        val subscribeFlow =
                            RequestRepository.request("user/doSubscribe", hashMapOf<String, Any>("id" to vid))
                        flow<Any> { subscribeFlow.collect(AnyCollector(this)) }
                            .lifecycleLoadingDialog(this@UpActivity, {
                                // On success the label switches to the subscribed form and uses
                                // the stored price field rather than userInfo.
                                btnSubscription.text = "已订阅 续订" + price + "金币/月"
                            })
                    }.show(supportFragmentManager, "dialog")
                }
                // When tabs is null, no pager is set up. Each tab type picks its fragment, and
                // unknown types fall back to a Posts list. An image tab with no id gets an empty
                // string.
                userInfo.tabs()?.let { tabs ->
                    val list = tabs.map { tab ->
                        when (tab.type()) {
                            "post_image" -> {
                                ImageFragment.newInstance(tab.tabId() ?: "", PostType.Image.code)
                            }

                            "movie_normal" -> {
                                VideoListFragment.newInstance(tab.tabId())
                            }

                            "movie_douyin" -> {
                                VideoListFragment.newInstance(tab.tabId(), layoutId = R.layout.item_media_short)
                            }

                            else -> {
                                HomePostItemFragment.newInstance(
                                    tab.tabId(),
                                    PostType.Posts
                                )
                            }
                        }
                    }
                    viewPager.apply {
                        // The offscreen limit equals the tab count, so no tab page is torn down
                        // when swiped away. Titles are mapped in the same order as list, so index
                        // i names page i.
                        setOffscreenPageLimit(tabs.size)
                        adapter = PagerAdapter(list, this@UpActivity)
                        tabLayout.g(
                            viewPager,
                            tabs.mapTo(ArrayList<String>(tabs.size)) { it.title() }
                        )
                    }
                }
            }
        })
    }
}
