/*
 * Only changes the cell layout to item_up and the column count to 1; requests and paging stay as
 * CommonListFragment has them.
 */
package com.media.blued_app.ui.common

import com.media.blued_app.R

/**
 * UP 主作品列表：单列，每行带作者头像和关注按钮。
 */
open class UpListFragment : CommonListFragment() {

    override fun getDefaultLayoutRes(): Int = R.layout.item_up

    override fun getSpanCount(): Int = 1
}
