/*
 * Builds a discover screen with two child pages, comics and then cartoon, in a ViewPager whose tab
 * labels come from a string-array resource, plus VIP and search buttons. initViews wires the
 * pager, selects defaultTab, and registers tab-navigation and page-view analytics. It then may
 * show a floating ad layout pinned to the right/bottom, filled from the bottomAd in the global
 * system info.
 */
package com.media.blued_app.ui.mh

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.GlobalData
import com.media.blued_app.bean.SearchType
import com.media.blued_app.binding.bindAdBannerDefaults
import com.media.blued_app.databinding.FragmentMediaHomeBinding
import com.media.blued_app.ext.onClick
import com.media.blued_app.ui.mh.cartoon.CartoonFragment
import com.media.blued_app.ui.mh.comics.ComicsFragment
import com.media.blued_app.ui.search.SearchHomeActivity
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.trackTabNavigationByFragments
import com.media.common.base.adapter.ViewPagerAdapter
import com.media.common.base.core.BaseFragment
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.assist.helper.FxScopeHelper
import com.youth.banner.Banner
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R
import kotlin.math.abs

/**
 * 发现页：
 * - 使用 SlidingTabLayout + ViewPager 展示漫画 / 动漫两个子页
 * - 顶部提供 VIP 按钮，右下角按需显示浮动广告
 */
@PageRoute(key = "/discover", name = "发现页")
class MhFragment : BaseFragment<FragmentMediaHomeBinding>() {

    companion object {
        private const val defaultTab = 0
    }

    /**
     * Its length sets offscreenPageLimit, so it needs one entry per fragment (two). The search
     * button assumes page 0 is comics.
     */
    private val titles by lazy { resources.getStringArray(R.array.erciyuan_tab) }

    private val fragments by lazy {
        arrayListOf<Fragment>(
            ComicsFragment(),
            CartoonFragment()
        )
    }

    // 右下角浮动广告，边距 6dp
    private val floatingScope by lazy(LazyThreadSafetyMode.NONE){
        FxScopeHelper.Builder().run {
            a = R.layout.banner_ad
            b()
            f.c = abs(SizeUtils.dp2px(6f).toFloat())
            f.d = abs(SizeUtils.dp2px(6f).toFloat())
            c = FxGravity.RIGHT_OR_BOTTOM
            a() as FxScopeHelper
        }.c(this)
    }

    override fun initViews() {
        bodyBinding {
            btnVip.onClick(VipClickListener(this@MhFragment))
            // 搜索按钮：根据当前 Tab 选择漫画/动漫搜索类型
            ivSearch.onClick {
                // Any page other than 0 maps to cartoon search, so adding a third page would need
                // a new branch.
                val type = if (vp.currentItem == 0) {
                    SearchType.Comics.type
                } else {
                    SearchType.Cartoon.type
                }
                SearchHomeActivity.start(requireContext(), type)
            }

            vp.offscreenPageLimit = titles.size
            vp.adapter = ViewPagerAdapter(childFragmentManager, fragments)

            vp.addOnPageChangeListener(PageChangeListener(this@bodyBinding))

            homeTab.f(vp, titles)
            homeTab.e(defaultTab)

            homeTab.trackTabNavigationByFragments(fragments)
            // Recorded after the pager and tabs are set up, under this class and the numeric page
            // id.
            AnalyticsHelper.instance.trackPageViewByClass(MhFragment::class.java, pageId().toInt())
        }
        // The ad block runs only when floatingScope.a() is false and getSystemInfo2() returns info
        // with a non-null bottomAd. Otherwise nothing is shown.
        if (!floatingScope.a())
            GlobalData.instance.getSystemInfo2()?.bottomAd?.run {
                floatingScope.show()
                // Inside run, this is the bottomAd value. It gets bound into the banner view of
                // the inflated ad layout with FIT_XY scaling.
                floatingScope.c { holder ->
                    holder.getView<Banner<*, *>>(R.id.banner).bindAdBannerDefaults(this, ImageView.ScaleType.FIT_XY)
                }
            }
    }
}
