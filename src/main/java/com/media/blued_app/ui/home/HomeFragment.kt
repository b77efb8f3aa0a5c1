/*
 * Builds the home video page as a ViewPager with one child fragment per TopTabItem from the system
 * info, choosing each fragment's type from the item's type. The pager is tied to the homeTab strip
 * and opens on the first item marked default. When bottomAd is non-empty, a floating banner scope
 * is shown and given a BannerAdProvider, and then a page view is logged. Subclasses reuse all of
 * this by overriding tabs.
 */
package com.media.blued_app.ui.home

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.FragmentHomeBinding
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.ext.onClick
import com.media.blued_app.ui.common.HomeTagFragment
import com.media.blued_app.ui.common.VideoBlockFragment
import com.media.blued_app.ui.posts.AppFragment
import com.media.blued_app.ui.search.SearchHomeActivity
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.adapter.ViewPagerAdapter
import com.media.common.base.core.BaseFragment
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.assist.helper.FxScopeHelper
import com.petterp.floatingx.listener.control.IFxScopeControl
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs

@PageRoute(key = "/home", name = "首页")
open class HomeFragment : BaseFragment<FragmentHomeBinding>() {
    companion object {
        const val defaultTab: Int = 0
    }

    /**
     * Read once per instance, on first access. Subclasses such as DarkFragment override this to
     * supply another list.
     */
    open val tabs: List<TopTabItem> by lazy {
        GlobalData.systemInfo2?.normalVideoNav.orEmpty()
    }

    override fun initViews() {
            bodyBinding {
                btnSearch.onClick {
                    val context = this@HomeFragment.requireContext()
                    SearchHomeActivity.start(context, SearchType.Video.value)
                }
                btnVip.onClick(HomeVipClickAction(this@HomeFragment))
                val tabList = tabs
                // With no tabs, the rest of the setup is skipped: no adapter, no tab strip, no
                // floating banner and no page-view log.
                if (tabList.isEmpty()) return@bodyBinding
                // tab becomes the index of the first item marked isDefault, so defaults at 2 and 4
                // give 2. When no item is marked, tab stays -1 and is passed to homeTab.e as is.
                var tab = -1
                for (i in 0..tabs.size - 1) {
                    if (tabs[i].isDefault && tab < 0) {
                        tab = i
                        break
                    }
                }
                // A limit equal to the page count keeps every page alive, so all child fragments
                // are created up front and none are destroyed while swiping.
                vp.offscreenPageLimit = tabs.size
                vp.adapter = tabList.map {
                    // video_1, video_8 and video_9 items are passed to their fragment as the
                    // "bean" argument. video_6 gets a plain AppFragment without the item, and
                    // every other type goes through HomeTagFragment's factory.
                    val fragment: Fragment = when (it.type) {
                        "video_1" -> {
                            VideoBlockFragment().apply {
                                arguments = bundleOf(Pair("bean", it))
                            }
                        }

                        "video_9", "video_8" -> {
                            HomeUpFragment().apply {
                                arguments = bundleOf(Pair("bean", it))
                            }
                        }


                        "video_6" -> {
                            val tagFragment = AppFragment()
                            tagFragment
                        }


                        else -> {
                            HomeTagFragment.newInstanceWithVideoType(it)
                        }

                    }
                    fragment
                }.let { list ->
                    ViewPagerAdapter(childFragmentManager, list)
                }
                vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {

                    }

                    override fun onPageSelected(position: Int) {

                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }

                })
                // Titles are mapped from the same list in the same order, so the title at index i
                // labels page i.
                homeTab.setViewPager(vp, tabs.map { it.title }.toTypedArray())
                homeTab.e(tab)
                // The banner is set up only when floatingScope.a() returns false and bottomAd is
                // present and non-empty.
                if (!floatingScope.a()) {
                    GlobalData.systemInfo2?.bottomAd?.let {
                        if (it.isNotEmpty()) {
                            floatingScope.show()
                            floatingScope.c(BannerAdProvider(it))
                        }
                    }
                }
                // Logged under the running class where it has its own route, such as DarkFragment;
                // a subclass without one is logged under HomeFragment.
                AnalyticsHelper.trackPageViewByClass(
                    this@HomeFragment::class.java.takeIf { it.isAnnotationPresent(PageRoute::class.java) }
                        ?: HomeFragment::class.java,
                    this@HomeFragment.stayDuration().toInt()
                )

        }
    }

    /**
     * NONE mode does no synchronization, so this must only be touched from a single thread, as
     * initViews does. It inflates banner_ad with RIGHT_OR_BOTTOM gravity and binds the scope to
     * this fragment.
     */
    private val floatingScope: IFxScopeControl by lazy(LazyThreadSafetyMode.NONE) {
        val builder = FxScopeHelper.Builder()
        builder.a = R.layout.banner_ad
        builder.b()
        val margin = 6f
        val borderMargin = builder.f
        // abs keeps both pixel values non-negative. At a density of 3, 6 dp gives 18 pixels for
        // each.
        borderMargin.c = abs(SizeUtils.dp2px(margin).toFloat())
        borderMargin.d = abs(SizeUtils.dp2px(margin).toFloat())
        builder.c = FxGravity.RIGHT_OR_BOTTOM
        (builder.a() as FxScopeHelper).c(this@HomeFragment)
    }

}
