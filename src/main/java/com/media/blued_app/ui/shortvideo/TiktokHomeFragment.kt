/*
 * Short-video home screen whose tab strip is two fixed tabs, follow and recommend, followed by the
 * douyinFindNav entries from GlobalData.systemInfo2. Each tab code maps to a fragment.
 * TabsBaseFragment reads the titles, fragments and start index. Titles and fragments come from the
 * same lazy list, so their order always matches.
 */
package com.media.blued_app.ui.shortvideo

import androidx.fragment.app.Fragment
import app.media.blued.resources.generated.R
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.GlobalData
import com.media.blued_app.bean.SearchType
import com.media.blued_app.core.TabsBaseFragment
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.ui.common.VideoListFragment

/**
 * 短视频 and 抖阴首页
 */
@PageRoute(key = "/tiktok_home", name = "抖阴首页")
class TiktokHomeFragment : TabsBaseFragment() {

    /**
     * Built once under synchronization, and reading it forces defaultTabs. Server tabs are
     * therefore fixed as they were on first access.
     */
    private val tabs: MutableList<TopTabItem> by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        val standardTjTabs = mutableListOf(
            TopTabItem("gz", "关注", ""),
            TopTabItem("tj", "推荐", "")
        )
        standardTjTabs.addAll(defaultTabs)
        standardTjTabs
    }

    /**
     * Index 1 is the recommend tab, because the follow tab is always inserted first.
     */
    private val defaultTabIndex: Int = 1

    private val defaultTabs: List<TopTabItem> by lazy {
        GlobalData.systemInfo2?.douyinFindNav ?: mutableListOf()
    }

    override fun getTabIndex(): Int {
        return defaultTabIndex
    }

    override fun getTabTitles(): List<String> {
        return tabs.map {
            // A null title becomes an empty string instead of dropping the tab, which keeps titles
            // aligned with fragments.
            it.title ?: ""
        }
    }

    override fun createTabFragments(): List<Fragment> {
        return tabs.map {
            // Codes gz and tj map to fixed fragments; every other code, including all server tabs,
            // gets a category video list in short-item layout.
            when (it.code) {
                "gz" -> {
                    return@map FollowShortFragment()
                }

                "tj" -> {
                    return@map TiktokFragment()
                }

                else -> {
                    // types 1 to 3 get no separate handling
                    when (it.type) {
                        "1" -> {}
                        "2" -> {}
                        "3" -> {}
                    }
                    return@map VideoListFragment.newInstance(
                        categoryId = it.categoryId,
                        searchType = SearchType.Douyin.value,
                        layoutId = R.layout.item_media_short
                    )
                }
            }
        }
    }
}
