/*
 * Shows the detail page for a comic or a novel, picked by the "type" extra. It loads the detail by
 * id, decrypts the response, and fills the header, the tags and a two-tab pager. initView builds
 * the pager from the lazily created fragment list, wires the favorite button, then calls retry,
 * which loads and binds the detail. retry runs again after a passed captcha or a successful
 * chapter purchase. The read button opens a reader or player for the current chapter, or, when
 * that chapter is locked, offers a coin purchase or VIP.
 */
package com.media.blued_app.ui.mh.comics

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.media3.datasource.cache.b_2
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.gyf.immersionbar.ImmersionBar
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.binding.bindTags
import com.media.blued_app.databinding.ActivityComicsDetailBinding
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.dialog.VerifyDialog
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.onSingleClick
import com.media.blued_app.ext.showDialog
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.mh.novel.NovelPlayActivity
import com.media.blued_app.ui.mh.novel.NovelReadActivity
import com.media.blued_app.ui.mine.VipActivity
import com.media.blued_app.ui.play.VideoCommentFragment
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.trackTabNavigationByFragments
import com.media.common.base.Configs
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseActivity
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.lifecycleLoadingDialog
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@PageRoute(key = "/comic_detail", name = "漫画详情页")
@OptIn(ExperimentalStdlibApi::class)
class ComicsDetailActivity : BaseActivity<ActivityComicsDetailBinding>() {
    companion object {
        /**
         * The type goes in as a Parcelable extra and is read back by the type property below; the
         * id is read by vid.
         */
        fun start(context: Context, type: SearchType, id: String) {
            val intent = Intent(context, ComicsDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * A missing id becomes an empty string, which is still sent as "id" to every endpoint.
     */
    private val vid by lazy { intent.getStringExtra("id") ?: "" }
    /**
     * Reads the extra with the API 33 typed overload or the older cast; a missing or
     * non-SearchType extra falls back to Comics.
     */
    private val type: SearchType by lazy {
        @Suppress("DEPRECATION")
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("type", SearchType::class.java)
        else intent.getParcelableExtra<Parcelable>("type") as? SearchType)
            ?: SearchType.Comics
    }

    /**
     * Comics gets its own title array; every other type uses the novel titles, the same split the
     * endpoints use.
     */
    private val titles by lazy {
        resources.getStringArray(
            if (type == SearchType.Comics) R.array.comics_tab else R.array.novel_tab
        )
    }

    /**
     * Order matters: retry casts index 0 to ComicsDetailFragment and passes it the detail, and
     * index 1 is the comment tab. Being lazy, one list is shared by the pager adapter and tab
     * tracking.
     */
    private val fragments: MutableList<BaseFragment<*>> by lazy {
        val fs = mutableListOf<BaseFragment<*>>()
        val isComics = this.type == SearchType.Comics
        fs.add(ComicsDetailFragment().apply {
            arguments = bundleOf(Pair("is_comics", isComics), Pair("parent", vid))
        })
        fs.add(VideoCommentFragment.create(vid, type.value))
        fs
    }

    override fun isImmersive() = true

    override fun isSwipeBackEnabled() = true

    override fun initView() {
        bodyBinding {
            // Novel reports an explicit route, Comics reports by class (its route comes from the
            // PageRoute annotation); any other type records no page view.
            if (type == SearchType.Novel) {
                AnalyticsHelper.trackPageView(null, "/novel_detail", "小说详情页", pageLoadTime().toInt(), null)
            } else if (type == SearchType.Comics) {
                AnalyticsHelper.trackPageViewByClass(ComicsDetailActivity::class.java, pageLoadTime().toInt())
            }
        }
        ImmersionBar.setTitleBar(this, binding.toolbar)
        binding.pager.adapter = PagerAdapter(fragments, this)
        binding.tabLayout.h(binding.pager, titles)
        binding.tabLayout.trackTabNavigationByFragments(fragments)
        bodyBinding {
            // Push the cover below the status bar
            val params = ivCover.layoutParams as ConstraintLayout.LayoutParams
            val statusBarHeight = ImmersionBar.getStatusBarHeight(this@ComicsDetailActivity)
            // The top margin is 36dp plus the status bar height, e.g. at density 3 with a 72px
            // bar: 108 + 72 = 180px.
            params.setMargins(0, SizeUtils.dp2px(36f) + statusBarHeight, 0, 0)
            appBar.addOnOffsetChangedListener(AppBarOffsetListener(this@ComicsDetailActivity))
            // The checked state is taken from the server's isCollected rather than toggled
            // locally, so the button follows the response.
            btnCollect.onSingleClick {
                val url = if (type == SearchType.Comics) "comics/doFavorite" else "novel/doFavorite"
                val requestParams = hashMapOf<String, Any>("id" to vid)
                RequestRepository.request(url, requestParams)
                    .map { body ->
                        // Decrypt and parse the response body
                        val adapter = b_2.h(ResultBean::class.java, Configs.gson())
                        AesResponseBodyConverter(adapter, typeOf<ResultBean>().javaType).convert(body) as ResultBean
                    }
                    .lifecycleLoadingDialog(this@ComicsDetailActivity) {
                        btnCollect.isChecked = isCollected
                    }
            }
        }
        // Called last so the tabs, listeners and fragment list exist before the detail is bound.
        retry()
    }

    override fun retry() {
        // The same Comics-or-novel split as the favorite and buy endpoints.
        val url = if (type == SearchType.Comics) "comics/detail" else "novel/detail"
        val requestParams = hashMapOf<String, Any>("id" to vid)
        RequestRepository.request(url, requestParams)
            .map { body ->
                // Decrypt and parse the response body
                val adapter = b_2.h(VideoDetail::class.java, Configs.gson())
                AesResponseBodyConverter(adapter, typeOf<VideoDetail>().javaType).convert(body) as VideoDetail
            }
            .lifecycle(this) {
                // The parsed VideoDetail is the block's receiver; it is captured so the nested
                // click listeners keep this response.
                val detail = this
                bodyBinding {
                    // The captcha dialog does not stop the rest of the detail from being shown; a
                    // passed captcha reloads the detail.
                    if (detail.verifyType == "captcha") {
                        // Each retry whose response still asks for a captcha shows another dialog.
                        VerifyDialog { retry() }.show(supportFragmentManager, "dialog")
                    }

                    setToolbarTitle(detail.title)
                    // The sound icon shows only when mediaType is exactly "audio".
                    ivSound.isVisible = detail.mediaType == "audio"
                    ivCover.loadImage(detail.cover)
                    imgBack.loadImage(detail.cover)
                    btnCollect.isChecked = detail.isFavorite
                    txtTitle.text = detail.title
                    // Comics shows comicsCategory; all other types show novelCategory.
                    tvCate.text = if (type == SearchType.Comics) detail.comicsCategory else detail.novelCategory
                    tvSub.text = detail.subtitle
                    tvDes.text = "${detail.popularity}人气 | ${detail.favoriteCount}收藏"
                    tvContent.text = detail.description
                    // Hidden for both a null and an empty description.
                    tvContent.isVisible = !detail.description.isNullOrEmpty()
                    rv.bindTags(detail.tags, type)
                    // Relies on the first fragment in the list being the ComicsDetailFragment.
                    val fragment = fragments[0] as ComicsDetailFragment
                    fragment.setData(detail)
                    // Re-registered on every retry, so the listener always uses the most recent
                    // detail.
                    btnRead.onSingleClick {
                        // A null chapter list or an unknown current chapter leaves data null, so the
                        // locked branch runs, and with no pay type neither dialog is shown.
                        val data = detail.chapters?.firstOrNull { item -> item.id == detail.chapterId }
                        if (data == null || !data.isUnlocked) {
                            // Any pay type other than "money" or "vip" shows nothing.
                            when (data?.payType) {
                                "money" -> BaseDialog(null).apply {
                                    setTitle("温馨提示")
                                    // Inside this branch data cannot be null, since its payType
                                    // matched, so the price shown is the chapter's own.
                                    setContent("支付${data?.price}金币解锁观看。", false, true)
                                    setNegativeButton("取消") {}
                                    setPositiveButton("立即购买") {
                                        // Buys the current chapter at the page type's endpoint
                                        val buyParams = hashMapOf<String, Any>("id" to (data?.id ?: ""))
                                        // Unlike the other requests, this one sends the chapter
                                        // id, not the page id.
                                        val buyUrl = if (type == SearchType.Comics) "comics/doBuy" else "novel/doBuy"
                                        RequestRepository.request(buyUrl, buyParams)
                                            .map { body ->
                                                val adapter = b_2.h(ResultBean::class.java, Configs.gson())
                                                AesResponseBodyConverter(adapter, typeOf<ResultBean>().javaType)
                                                    .convert(body) as ResultBean
                                            }
                                            .lifecycle(this@ComicsDetailActivity) {
                                                // Reloading after a purchase refreshes isUnlocked
                                                // and rebinds the read button, so the next tap opens
                                                // the chapter.
                                                retry()
                                            }
                                    }
                                    onDismiss = {}
                                }.showDialog(supportFragmentManager, "official")

                                "vip" -> BaseDialog(null).apply {
                                    setTitle("温馨提示")
                                    setContent(detail.vipMessage ?: "开通VIP观看。", false, true)
                                    setNegativeButton("取消") {}
                                    // Opens the VIP page; any message from the detail replaces the
                                    // default text.
                                    setPositiveButton("立即开通") { VipActivity.start(this@ComicsDetailActivity) }
                                    onDismiss = {}
                                }.showDialog(supportFragmentManager, "official")
                            }
                        } else {
                            // The chapter id and the page id go to the reader; a null chapterId
                            // cannot reach here, because the unlocked branch needs a matching
                            // chapter.
                            val tid = detail.chapterId ?: ""
                            if (type == SearchType.Novel) {
                                // Only novels split by media type: "audio" opens the player,
                                // anything else the text reader.
                                if (detail.mediaType == "audio") NovelPlayActivity.start(
                                    this@ComicsDetailActivity, tid, vid
                                )
                                else NovelReadActivity.start(this@ComicsDetailActivity, tid, vid)
                            } else {
                                // Every non-Novel type, including the Comics fallback, opens the
                                // comic reader.
                                ComicsReadActivity.start(this@ComicsDetailActivity, tid, vid)
                            }
                        }
                    }
                }
            }
    }
}
