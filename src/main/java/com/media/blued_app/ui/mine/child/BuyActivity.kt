/*
 * Shows the user's purchases in four swipeable tabs: videos, comics, novels and posts. Each tab is
 * a list fragment fed by its own buyLogs endpoint. initView sizes the pager, attaches the
 * fragments, links the tab strip to the pager and registers a tracking route for each tab.
 */
package com.media.blued_app.ui.mine.child

import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.bean.PostType
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.ActivityHistoryBinding
import com.media.blued_app.ui.common.CollectPostItemFragment
import com.media.blued_app.ui.common.HistoryFragment
import com.media.blued_app.utils.trackTabNavigationByPairs
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseActivity

@PageRoute(key = "/buy", name = "购买页")
class BuyActivity : BaseActivity<ActivityHistoryBinding>() {
    /**
     * Titles, fragments and tracking pairs are matched by index, so all three must keep the same
     * order and the same length.
     */
    val tabs = lazy { listOf("视频","漫画","小说","帖子") }

    val fragments = lazy {
        listOf(
            HistoryFragment.newInstance("movie/buyLogs", SearchType.Video),
            HistoryFragment.newInstance("comics/buyLogs", SearchType.Comics),
            HistoryFragment.newInstance("novel/buyLogs",SearchType.Novel),
            CollectPostItemFragment.newInstance("post/buyLogs", PostType.Posts)
        )
    }
    override fun initView() {
        setToolbarTitle("我的购买")
        setBody {
            // A limit equal to the tab count keeps all four pages alive while switching.
            vp.setOffscreenPageLimit(tabs.value.size)
            vp.setAdapter(PagerAdapter(fragments.value, this@BuyActivity))
            homeTab.g(vp, tabs.value)
            homeTab.e(0)

            trackTabNavigationByPairs(homeTab,
                listOf(
                    "/buy/video" to "购买-视频",
                    "/buy/comic" to "购买-漫画",
                    "/buy/novel" to "购买-小说",
                    "/buy/post" to "购买-帖子",
                )
            )
        }


    }
}
