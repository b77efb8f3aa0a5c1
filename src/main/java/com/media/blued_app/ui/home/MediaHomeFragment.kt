/*
 * Builds a video home screen in which a ViewPager holds four child fragments that pair by position
 * with the tabs array, with a live entry button and a search button in the header. initViews does
 * all the wiring. The search button reads the pager's current page to pick a search type, and jump
 * moves the pager to the last page.
 */
package com.media.blued_app.ui.home

import android.view.View
import androidx.fragment.app.Fragment
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.FragmentMediaHomeBinding
import com.media.blued_app.ext.onClick
import com.media.blued_app.live.LiveEntryActivity
import com.media.blued_app.ui.mh.cartoon.BlFragment
import com.media.blued_app.ui.mh.cartoon.FilmFragment
import com.media.blued_app.ui.search.SearchHomeActivity
import com.media.blued_app.ui.shortvideo.TiktokHomeFragment
import com.media.common.base.adapter.ViewPagerAdapter
import com.media.common.base.core.BaseFragment

/**
 * 视频首页：
 * - 顶部 Tab（成人/抖阴/蓝颜/免费影视）+ ViewPager
 * - 顶部提供直播入口和搜索按钮
 */
@PageRoute(key = "/media_home", name = "视频首页")
class MediaHomeFragment : BaseFragment<FragmentMediaHomeBinding>() {

    override fun initViews() {
        bodyBinding {
            btnVip.visibility = View.GONE
            liveEntry.visibility = View.VISIBLE
            liveEntry.onClick {
                LiveEntryActivity.start(requireContext())
            }
            ivSearch.onClick {
                // 根据当前 ViewPager 页面选择默认搜索类型
                val type = when (vp.currentItem) {
                    0 -> SearchType.Video.type      // 成人 -> 视频
                    1 -> SearchType.Douyin.type     // 抖阴 -> 抖阴
                    2 -> SearchType.Bl.type         // 蓝颜 -> Bl
                    else -> SearchType.Movie.type   // 免费影视 -> 影视
                }
                SearchHomeActivity.start(requireContext(), type)
            }

            // Setting the limit to the tab count (4) keeps every child fragment alive once it is
            // created, so switching tabs does not rebuild them.
            vp.offscreenPageLimit = tabs.size
            // Page i shows fragments[i] under tabs[i], so both lists must keep the same order and
            // length. The search-type mapping above relies on that order too.
            vp.adapter = ViewPagerAdapter(childFragmentManager, fragments)

            vp.addOnPageChangeListener(PageChangeListener(this@bodyBinding))
            homeTab.f(vp,tabs)
            // 默认选中第一个Tab
            homeTab.e(0)
        }
    }

    private val tabs by lazy {
        arrayOf(
            "成人",
            "抖阴",
            "蓝颜",
            "免费影视")
    }

    private val fragments by lazy {
        arrayListOf<Fragment>(
            HomeFragment(),
            TiktokHomeFragment(),
            BlFragment(),
            FilmFragment()
        )
    }

    fun jump() = bodyBinding {
        // 切换到第4个Tab（免费影视）
        vp.post { vp.setCurrentItem(3, false) }
    }
}
