/*
 * All options except items pass through the arguments bundle, so a recreated fragment keeps the
 * same settings; items lives only in a field. The overrides read the type, layout, mix mode and
 * paging switch back from the arguments, with CommonListFragment's defaults when unset.
 * remoteRequest serves preset items as a one-shot flow instead of a request, and switchLayout
 * changes the grid's column count in place.
 */
package com.media.blued_app.ui.common

import android.os.Build
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.MediaItem
import com.media.common.base.abs.SwitchAble
import com.media.common.base.abs.SwitchType

/**
 * 视频列表（movie/search）：筛选串、类别、条目布局由参数给出；可在两列网格与单列之间切换。
 */
open class VideoListFragment : CommonListFragment(), SwitchAble {

    companion object {
        fun newInstance(
            filter: String? = null,
            mix: Boolean = false,
            searchType: SearchType? = null,
            isProhibitedPaging: Boolean = false,
            overrideItemLayoutId: Int = 0,
            fromPage: String? = null,
            click: Boolean = false,
            type: SearchType? = null,
            fromTabScroller: Boolean = false,
            layoutResId: Int = 0,
        ): VideoListFragment = VideoListFragment().apply {
            // The aliases collapse here: filter falls back to fromPage, searchType falls back to
            // type, and a non-zero overrideItemLayoutId wins over layoutResId.
            arguments = bundleOf(
                "filter" to (filter ?: fromPage),
                "mix" to mix,
                "type" to (searchType ?: type),
                "noPaging" to isProhibitedPaging,
                "layout" to (if (overrideItemLayoutId != 0) overrideItemLayoutId else layoutResId),
            )
        }

        /**
         * Converts the type string with SearchType.of before delegating; the default is the Video
         * type's value.
         */
        fun newInstance(categoryId: String?, searchType: String = SearchType.Video.value, layoutId: Int): VideoListFragment =
            newInstance(filter = categoryId, searchType = SearchType.of(searchType), layoutResId = layoutId)

        /** 已有的条目直接显示，不再请求 */
        fun newInstance(list: List<MediaItem>?, itemLayout: Int): VideoListFragment =
            newInstance(isProhibitedPaging = true, layoutResId = itemLayout).also { it.items = list }
    }

    /**
     * Set only by the list overload of newInstance; when it is null, remoteRequest falls back to
     * the normal request.
     */
    private var items: List<MediaItem>? = null

    /**
     * Starts as a two-column grid until switchLayout changes it.
     */
    private var spanCount = 2

    override fun getSearchType(): SearchType {
        val args = arguments
        val type = if (Build.VERSION.SDK_INT >= 33) args?.getParcelable("type", SearchType::class.java)
        else args?.getParcelable<Parcelable>("type") as? SearchType
        return type ?: super.getSearchType()
    }

    override fun getDefaultLayoutRes(): Int {
        // getInt returns 0 for a missing key, and 0 means the parent's layout is used.
        val layout = arguments?.getInt("layout") ?: 0
        return if (layout != 0) layout else super.getDefaultLayoutRes()
    }

    // 混排列表按条目的 videoType 选布局
    override fun isShortVideoMode(): Boolean = arguments?.getBoolean("mix") == true

    /**
     * Paging stays on unless noPaging was set to true, as the preset-items overload does.
     */
    override fun isPageEnabled(): Boolean = arguments?.getBoolean("noPaging") != true

    override fun getSpanCount(): Int = spanCount

    /**
     * Non-null preset items are wrapped in flowOf and emitted once for any index; otherwise the
     * parent's request runs.
     */
    override fun remoteRequest(index: Int) =
        items?.let { kotlinx.coroutines.flow.flowOf(it) } ?: super.remoteRequest(index)

    override fun switchLayout(type: SwitchType) {
        // VERTICAL means one column and any other SwitchType means two. The layout manager is
        // updated only when it is a GridLayoutManager, and every row is rebound so the new span
        // takes effect.
        spanCount = if (type == SwitchType.VERTICAL) 1 else 2
        (binding.list.layoutManager as? GridLayoutManager)?.spanCount = spanCount
        binding.list.adapter?.notifyDataSetChanged()
    }
}
