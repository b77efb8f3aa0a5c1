/*
 * Configures the shared list screen for comics: a three-column grid, the short comics item layout,
 * the Comics search type and the comics/search path, while remoteRequest adds an ad_code filter
 * before delegating to the base request and initViews records a page view with the elapsed time.
 */
package com.media.blued_app.ui.common

import androidx.core.os.bundleOf
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.utils.AnalyticsHelper
import kotlinx.coroutines.flow.Flow

@PageRoute(key = "/comic_list", name = "漫画列表页")
class ComicsListFragment : CommonListFragment() {
    companion object {
        /**
         * Both values may be null and are stored unchanged under the filter and isRefresh keys.
         */
        fun newInstance(filter: String?, isRefresh: Boolean?): ComicsListFragment {
            return ComicsListFragment().apply {
                arguments = bundleOf("filter" to filter, "isRefresh" to isRefresh)
            }
        }

        fun newInstanceWithFilter(filter: String?): ComicsListFragment {
            return newInstance(filter, true)
        }
    }

    override fun getSpanCount(): Int {
        return 3
    }

    override fun remoteRequest(page: Int): Flow<List<MediaItem>> {
        // Reassigned on every call, so each page request carries this value whatever filterParams
        // held before.
        filterParams["ad_code"] = "video_mix_vertical"
        return super.remoteRequest(page)
    }

    override fun getDefaultLayoutRes(): Int {
        return R.layout.item_comics_short
    }

    override fun getSearchType(): SearchType {
        return SearchType.Comics
    }

    override fun getRequestPath(): String {
        return "comics/search"
    }

    override fun initViews() {
        super.initViews()
        bodyBinding{
            AnalyticsHelper.trackPageViewByClass(
                ComicsListFragment::class.java, elapsedTime().toInt())
        }
    }
}
