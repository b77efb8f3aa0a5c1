/*
 * Shows one page of a novel or comic ranking in three columns through CommonListFragment. The time
 * argument becomes a rank_time filter, and the type argument picks the search type and the request
 * path.
 */
package com.media.blued_app.ui.rank

import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.ui.common.CommonListFragment

/**
 * 小说 / 漫画榜单的一页：按时间段（time）排行，三列。
 */
class RankListFragment : CommonListFragment() {

    override fun initViews() {
        // Written into the arguments before super.initViews runs: time "week" gives
        // "rank_time=week", a missing time gives "rank_time=". With no arguments nothing is
        // written.
        arguments?.putString("filter", "rank_time=${arguments?.getString("time").orEmpty()}")
        super.initViews()
    }

    override fun getSearchType(): SearchType = SearchType.of(arguments?.getString("type"))

    /**
     * Built from the search type's value, so a value "v" requests "v/search".
     */
    override fun getRequestPath(): String = "${getSearchType().value}/search"

    override fun getSpanCount(): Int = 3

    override fun getDefaultLayoutRes(): Int = R.layout.item_comics_short
}
