/*
 * Reads isLong from the arguments once, on first use, and picks the grid shape from it; missing
 * arguments or a missing key count as short, so the page gets three columns and item_media_short
 * rows.
 */
package com.media.blued_app.ui.rank

import com.media.blued_app.R
import com.media.blued_app.ui.common.CommonListFragment

/**
 * 视频榜单的一页：按榜单的筛选串分页，带名次；长视频两列，短视频三列。
 */
class RankListFragment2 : CommonListFragment() {

    private val isLong by lazy { arguments?.getBoolean("isLong") == true }

    override fun getSpanCount(): Int = if (isLong) 2 else 3

    override fun getDefaultLayoutRes(): Int = if (isLong) R.layout.item_rank else R.layout.item_media_short
}
