/*
 * Builds an app-center screen: a header with search, VIP and an optional game button, above a
 * ViewPager of tab pages built from the nav list in GlobalData.systemInfo2. Each nav entry becomes
 * an App1Fragment when its type is "app_1", otherwise an App2Fragment, and both receive the
 * entry's code as the "code" argument. The tab strip and pager stay in step because setViewPager
 * binds them and the page listener copies each selection back to the tab.
 */
package com.media.blued_app.ui.app

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.GlobalData
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.FragmentHomeBinding
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.onClick
import com.media.blued_app.ui.WebActivity
import com.media.blued_app.ui.mine.VipActivity
import com.media.blued_app.ui.search.SearchHomeActivity
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.BuryUtils
import com.media.common.base.adapter.ViewPagerAdapter
import com.media.common.base.core.BaseFragment

@PageRoute(name = "应用中心", key = "/app_center")
class AppHomeFragment : BaseFragment<FragmentHomeBinding>() {

    /**
     * Falls back to an empty list when systemInfo2 is null, so the pager then gets no pages.
     */
    private val tabs by lazy { GlobalData.systemInfo2?.appNav ?: arrayListOf() }
    private val gameUrl by lazy { GlobalData.systemInfo2?.gameUrl  }
    private val gameIcon by lazy { GlobalData.systemInfo2?.gameIco  }
    override fun initViews() = bodyBinding {
        // Shown only for a non-null, non-blank URL, so a visible button always has a URL to open.
        btnGame.isVisible = gameUrl.isNullOrBlank().not()
        btnGame.loadImage(gameIcon)
        btnGame.onClick {
            BuryUtils.sendLog("18game_click")
            gameUrl?.let{
                val context = this@AppHomeFragment.requireContext()
                context.startActivity(Intent(context, WebActivity::class.java).apply {
                    putExtra("KEY_URL", it)
                })
            }
        }
        bar.isVisible = true
        header.isVisible = true
        btnSearch.onClick {
            SearchHomeActivity.start(requireContext(), SearchType.Video)
        }
        btnVip.onClick {
            VipActivity.start(requireContext())
        }

        val fragments = tabs.map {
            // A null code is passed on as an empty string.
            val code = it.code ?: ""
            if(it.type=="app_1"){
                App1Fragment().apply { arguments = bundleOf("code" to code) }
            }else{
                App2Fragment().apply { arguments = bundleOf("code" to code) }
            }
        }
        // Setting the limit to the tab count keeps every page alive once created; for example,
        // with 4 tabs all 4 fragments stay in memory.
        vp.offscreenPageLimit = tabs.size
        vp.adapter = ViewPagerAdapter(childFragmentManager,fragments)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                BuryUtils.sendLog("home_top_tab")
                homeTab.setCurrentTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Titles are mapped from the same list as the fragments, so title i labels page i.
        homeTab.setViewPager(vp,tabs.map { it.title }.toTypedArray())
        homeTab.e(0)
        AnalyticsHelper.trackPageViewByClass(pageClass = AppHomeFragment::class.java, pageId().toInt())
    }
}
