/*
 * Fixes the category to Novel and the path to novel/search. The filter and isRefresh values are
 * only stored in the arguments, and nothing in this class reads them.
 */
package com.media.blued_app.ui.common

import androidx.core.os.bundleOf
import com.media.blued_app.bean.SearchType

/**
 * 小说列表（novel/search）。
 */
class NovelListFragment : CommonListFragment() {
    companion object {
        fun newInstance(filter: String?, isRefresh: Boolean?): NovelListFragment = NovelListFragment().apply {
            arguments = bundleOf("filter" to filter, "isRefresh" to isRefresh)
        }
    }

    override fun getSearchType(): SearchType = SearchType.Novel

    override fun getRequestPath(): String = "novel/search"
}
