/*
 * Sets only the category to Short and keeps CommonListFragment's request path. filter and
 * isRefresh are stored in the arguments but not read in this class.
 */
package com.media.blued_app.ui.common

import androidx.core.os.bundleOf
import com.media.blued_app.bean.SearchType

/**
 * 短剧列表（movie/search，类别 short）。
 */
class SkitListFragment : CommonListFragment() {
    companion object {
        fun newInstance(filter: String?, isRefresh: Boolean?): SkitListFragment = SkitListFragment().apply {
            arguments = bundleOf("filter" to filter, "isRefresh" to isRefresh)
        }
    }

    override fun getSearchType(): SearchType = SearchType.Short
}
