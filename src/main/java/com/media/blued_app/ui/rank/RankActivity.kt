/*
 * Loads the rank home data and shows it as a tabbed pager. retry sends a request with empty
 * parameters, and RankRetryFlow converts each response body to a RankHoneBean.
 * lifecycleLoadingView then hands that bean to the block, where each list entry becomes one page
 * and its name one tab title, in the same order. initView calls retry once, and each retry
 * rebuilds every fragment and the adapter.
 */
package com.media.blued_app.ui.rank

import androidx.core.os.bundleOf
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.databinding.ActivityRankBinding
import com.media.blued_app.entity.RankHoneBean
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.posts.post.FansListFragment
import com.media.blued_app.ui.posts.post.HomePostItemFragment
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.core.BaseActivity
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.ext.lifecycleLoadingView
import kotlinx.coroutines.flow.flow

import java.util.HashMap

@PageRoute(key= "/video_rank", name = "视频榜单页")
class RankActivity : BaseActivity<ActivityRankBinding>() {

    companion object {}

    override fun initView() {
        setToolbarTitle("视频榜")
        bodyBinding {
            AnalyticsHelper.trackPageViewByClass(RankActivity::class.java, pageDuration().toInt())
        }
        retry()
    }

    override fun retry() {
        val params = HashMap<String, Any>()
        val responseFlow = RequestRepository.request("system/rankHome", params)
        // 将响应体转换为 RankHoneBean 后再交给页面加载
        flow<RankHoneBean> { responseFlow.collect(RankRetryFlow<RankHoneBean>(this)) }
            .lifecycleLoadingView(this) {
                bodyBinding {
                    val fragmentList = this@lifecycleLoadingView.list.map { bean ->
                        val type = bean.type
                        // Movie entries open RankListFragment2; isLong is true only when subType
                        // is exactly "long", so "short" or null gives false.
                        if (type == "movie") {
                            RankListFragment2().apply {
                                arguments = bundleOf(
                                    "filter" to bean.filter,
                                    "isLong" to ( bean.subType == "long")
                                )
                            }
                        } else if (type == "post") {
                            HomePostItemFragment.newInstance(bean.filter)
                        } else FansListFragment.newInstance(bean.filter ?: "", enableLoadMore = true)
                    }
                    // The limit equals the page count, so with 4 entries every page stays loaded
                    // instead of being recreated on swipe.
                    vp.offscreenPageLimit = this@lifecycleLoadingView.list.size
                    vp.adapter = PagerAdapter(fragmentList, this@RankActivity)
                    homeTab.g(vp, this@lifecycleLoadingView.list.map { it.name })
                }
            }
    }
}
