/*
 * Shows the user's viewing history as three paged tabs for video, comics and novels. Each tab is a
 * HistoryFragment with its own endpoint path and search type. initView builds the pager from the
 * fragments list and links the tab bar to it using the labels in tabs. It then registers per-tab
 * navigation tracking and sends one page-view event.
 */
package com.media.blued_app.ui.mine.child

import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.ActivityHistoryBinding
import com.media.blued_app.ui.common.HistoryFragment
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.trackTabNavigationByPairs
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseActivity

/**
 * 历史记录 主页面
 */
@PageRoute(key = "/mine_history", name = "我的历史")
class HistoryActivity : BaseActivity<ActivityHistoryBinding>() {

    /**
     * Order must match fragments and the tracking pairs below: index 0 is video, 1 comics, 2
     * novels.
     */
    private val tabs by lazy { listOf("视频", "漫画", "小说") }
    private val fragments by lazy {
        listOf(
            HistoryFragment.newInstance("movie/history", SearchType.Video),
            HistoryFragment.newInstance("comics/history", SearchType.Comics),
            HistoryFragment.newInstance("novel/history", SearchType.Novel),
        )
    }

    override fun initView() {
        setTitleText("历史记录")
        bodyBinding {
            // With three pages and a limit of 3, every page stays created, so switching tabs does
            // not rebuild a fragment.
            vp.offscreenPageLimit = tabs.size
            vp.adapter = PagerAdapter(fragments, this@HistoryActivity)
            homeTab.g(vp, tabs)
            homeTab.e(0)

            homeTab.trackTabNavigationByPairs(
                listOf(
                    "/mine_history/video" to "历史-视频",
                    "/mine_history/comic" to "历史-漫画",
                    "/mine_history/novel" to "历史-小说",
                ),
            )

            // The load duration is narrowed to Int before it is reported.
            AnalyticsHelper.trackPageViewByClass(
                AnalyticsHelper.instance,
                HistoryActivity::class.java,
                loadDuration().toInt(),
            )
        }
    }
}
