/*
 * Shows the user's favorites in five tabs: videos, movie lists, comics, novels and posts. Four
 * tabs load their own favorite endpoints, and the movie-list tab uses MyFavPdFragment. After the
 * pager and tab strip are linked, each tab gets a tracking route and a page view is recorded for
 * the activity.
 */
package com.media.blued_app.ui.mine.child

import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.bean.PostType
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.ActivityHistoryBinding
import com.media.blued_app.ui.common.CollectPostItemFragment
import com.media.blued_app.ui.common.HistoryFragment
import com.media.blued_app.ui.movielist.MyFavPdFragment
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.trackTabNavigationByPairs
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseActivity

@PageRoute(key = "/mine_collect", name = "我的收藏")
class CollectActivity : BaseActivity<ActivityHistoryBinding>() {
    /**
     * These five titles line up by index with the fragments and the tracking pairs, so any added
     * or reordered tab must change all three lists.
     */
    val tabs = lazy {
        listOf("视频", "片单", "漫画", "小说", "帖子")
    }

    val fragments = lazy {
        listOf(
            HistoryFragment.newInstance("movie/favorite", SearchType.Video),
            MyFavPdFragment(),
            HistoryFragment.newInstance("comics/favorite", SearchType.Comics),
            HistoryFragment.newInstance("novel/favorite", SearchType.Novel),
            CollectPostItemFragment.newInstance("post/favorite", PostType.Posts)
        )
    }

    override fun initView() {
        setToolbarTitle("我的收藏")

        setBody {
            // A limit equal to the tab count keeps all five pages loaded while switching.
            vp.offscreenPageLimit = tabs.value.size
            vp.adapter = PagerAdapter(fragments.value, this@CollectActivity)
            homeTab.g(vp, tabs.value)
            homeTab.e(0)

            // The route list is registered before the page view is tracked, and index 1 belongs to
            // the movie-list tab.
            trackTabNavigationByPairs(
                homeTab,
                listOf(
                    "/mine_collect/video" to "收藏-视频",
                    "/mine_collect/movie_list" to "收藏-片单",
                    "/mine_collect/comic" to "收藏-漫画",
                    "/mine_collect/novel" to "收藏-小说",
                    "/mine_collect/post" to "收藏-帖子",
                )
            )

            // 在埋点初始化之后添加以下代码
            AnalyticsHelper.instance.trackPageViewByClass(CollectActivity::class.java, pageId().toInt())

        }
    }
}
