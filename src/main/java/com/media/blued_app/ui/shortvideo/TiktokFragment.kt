/*
 * Swipeable feed page that shows MediaItems in a ViewPager2 through SmartViewPager2Adapter, with
 * AdFragment registered under type 0 and TiktokPlayerFragment under type 1. The adapter is built
 * lazily from the bound pager and can be seeded with data preloaded in
 * GlobalData.defaultTiktokBody. On each load-more callback it sends the current page and params to
 * requestPath and collects the decoded result. page, requestParams and requestPath are mutable
 * state shared by initViews and the load-more listener.
 */
package com.media.blued_app.ui.shortvideo

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.blued.resources.generated.R
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.GlobalData
import com.media.blued_app.databinding.FragmentTiktokBinding
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.ext.toRequestParams
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle
import com.smart.adapter.SmartViewPager2Adapter
import com.smart.adapter.indicator.BaseIndicator
import com.smart.adapter.indicator.CircleIndicator
import com.smart.adapter.indicator.LineIndicator
import com.smart.adapter.indicator.SmartIndicator
import com.smart.adapter.interf.OnLoadMoreListener
import kotlinx.coroutines.flow.flow

@PageRoute(key = "/tiktok_main", name = "抖阴主页")
class TiktokFragment : BaseFragment<FragmentTiktokBinding>() {

    /**
     * Read once from the arguments; missing arguments or a missing key give false, so nothing is
     * preloaded.
     */
    private val withDataFlag: Boolean by lazy {
        arguments?.getBoolean("withData") ?: false
    }

    /**
     * Building the adapter reads binding.viewPager2, so the first access must come after the
     * binding exists; initViews is where that happens.
     */
    private val pagerAdapter: SmartViewPager2Adapter<MediaItem> by lazy {
        val builder = SmartViewPager2Adapter.Builder<MediaItem>(this)
        val info = builder.a
        info.m = true
        info.f = 5
        info.e = 3
        builder.a(0, AdFragment::class.java)
        builder.a(1, TiktokPlayerFragment::class.java)
        val viewPager2 = binding.viewPager2
        // Since info.f was just set to 5, this keeps five pages alive on each side of the current
        // one.
        if (info.f != -1) {
            viewPager2.offscreenPageLimit = info.f
        }
        if (info.g != -1) {
            // ViewPager2 uses 0 for horizontal and 1 for vertical, so a value of 0 here makes the
            // pager vertical and any other value makes it horizontal.
            viewPager2.orientation = if (info.g == 0) 1 else 0
        }
        // the indicator is added to the pager's ConstraintLayout parent
        if (info.h == 1) {
            // The indicator is placed with ConstraintLayout constraints, so any other parent stops
            // adapter creation with an exception.
            if (viewPager2.parent !is ConstraintLayout) {
                throw IllegalArgumentException("viewPager2’s  parent layout needs to be ConstraintLayout.or you can use indicator in your xml")
            }
            // An indicator already set on info is kept as it is; only a missing one is created and
            // placed here.
            if (info.k == null) {
                val indicatorType = info.i
                // Any indicator type other than CIRCLE falls back to a line indicator.
                val indicator: BaseIndicator = if (indicatorType == SmartIndicator.CIRCLE) {
                    CircleIndicator(viewPager2.context)
                } else {
                    LineIndicator(viewPager2.context)
                }
                info.k = indicator
                (viewPager2.parent as ConstraintLayout).addView(info.k as View)
                val params = (info.k as View).layoutParams as ConstraintLayout.LayoutParams
                // Anchors the indicator to the pager's id by gravity name; an unlisted name leaves
                // the default layout params.
                when (info.j.name) {
                    "CENTER_HORIZONTAL_BOTTOM" -> {
                        params.leftToLeft = viewPager2.id
                        params.rightToRight = viewPager2.id
                        params.bottomToBottom = viewPager2.id
                        if (indicatorType == SmartIndicator.LINE) {
                            // Width 0 means match-constraints, so the line stretches between the
                            // left and right margins.
                            params.width = 0
                            params.leftMargin = viewPager2.context.resources
                                .getDimension(R.dimen.default_space_line).toInt()
                            params.rightMargin = viewPager2.context.resources
                                .getDimension(R.dimen.default_space_line).toInt()
                        }
                        // Only a non-circle indicator gets a bottom margin; the circle one sits
                        // flush with the pager's bottom edge.
                        params.bottomMargin = if (indicatorType != SmartIndicator.CIRCLE) {
                            viewPager2.context.resources
                                .getDimension(R.dimen.default_bottom_margin_line).toInt()
                        } else {
                            0
                        }
                    }

                    "CENTER_HORIZONTAL_TOP" -> {
                        params.leftToLeft = viewPager2.id
                        params.rightToRight = viewPager2.id
                        params.topToTop = viewPager2.id
                        params.topMargin = 0
                    }

                    "LEFT_TOP" -> {
                        params.leftToLeft = viewPager2.id
                        params.topToTop = viewPager2.id
                        params.topMargin = 0
                        params.leftMargin = 0
                    }

                    "LEFT_BOTTOM" -> {
                        params.leftToLeft = viewPager2.id
                        params.bottomToBottom = viewPager2.id
                        params.bottomMargin = 0
                        params.leftMargin = 0
                    }

                    "LEFT_CENTER_VERTICAL" -> {
                        params.leftToLeft = viewPager2.id
                        params.bottomToBottom = viewPager2.id
                        params.topToTop = viewPager2.id
                        params.leftMargin = 0
                    }

                    "RIGHT_TOP" -> {
                        params.rightToRight = viewPager2.id
                        params.topToTop = viewPager2.id
                        params.topMargin = 0
                        params.rightMargin = 0
                    }

                    "RIGHT_BOTTOM" -> {
                        params.rightToRight = viewPager2.id
                        params.bottomToBottom = viewPager2.id
                        params.bottomMargin = 0
                        params.rightMargin = 0
                    }

                    "RIGHT_CENTER_VERTICAL" -> {
                        params.rightToRight = viewPager2.id
                        params.bottomToBottom = viewPager2.id
                        params.topToTop = viewPager2.id
                        params.rightMargin = 0
                    }

                    else -> {}
                }
                (info.k as View).layoutParams = params
            }
        }
        SmartViewPager2Adapter<MediaItem>(info, viewPager2)
    }

    /**
     * 页码
     */
    private var page = 1

    /**
     * 请求参数
     */
    private var requestParams: HashMap<String, Any> =
        GlobalData.systemInfo2?.douyinRecommendFilter.toRequestParams()

    /**
     * 请求路径
     */
    private var requestPath = "movie/search"

    /**
     * Preloaded state is applied before the adapter is attached, so setCurrentItem has items to
     * move to. After that the load-more listener is installed and the current index is passed to
     * pagerAdapter.b.
     */
    override fun initViews() {

        if (withDataFlag) {
            GlobalData.defaultTiktokBody.run {
                // Qualified because inside run the bare name page resolves to the body's own page.
                this@TiktokFragment.page = page
                // Copied into a new HashMap, so the later puts in load-more never write into the
                // preloaded params.
                requestParams = HashMap(params.orEmpty())
                // A null path keeps the default movie/search.
                requestPath = path ?: requestPath
                pagerAdapter.a(list)
            }
        }

        bodyBinding {
            viewPager2.adapter = pagerAdapter
            // The start position is taken from defaultTiktokBody even when withData is false.
            viewPager2.setCurrentItem(GlobalData.defaultTiktokBody.position, false)
        }


        pagerAdapter.e = object : OnLoadMoreListener {
            override fun a(smartAdapter: SmartViewPager2Adapter<*>) {
                // Post-increment: with nothing preloaded, the first load-more sends page 1 and
                // leaves page at 2 for the next call.
                requestParams["page"] = page++
                requestParams["ad_code"] = "video_mix_vertical"
                // A fresh request is made for each load-more callback; MediaItemListCollector
                // decodes its response flow, which is collected under this fragment's lifecycle.
                val response = RequestRepository.request(
                    requestPath,
                    requestParams,
                )
                flow<MutableList<MediaItem>> {
                    response.collect(MediaItemListCollector(this))
                }.lifecycle(
                    this@TiktokFragment,
                    {
                        pagerAdapter.a(this)
                    })
            }
        }
        pagerAdapter.b(pagerAdapter.mViewPager2.currentItem)
    }

    companion object {
    }
}
