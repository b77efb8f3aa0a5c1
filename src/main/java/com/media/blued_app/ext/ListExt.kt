/*
 * setupGrid chains brv's grid and divider and returns the RecyclerView. clickNoRepeat is another
 * name for the debounced onClick.
 */
package com.media.blued_app.ext

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.DefaultDecoration
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid

/** 网格列表：spanCount 列，block 设置分隔。 */
fun RecyclerView.setupGrid(spanCount: Int, block: DefaultDecoration.() -> Unit = {}): RecyclerView =
    grid(spanCount).divider(block)

fun View.clickNoRepeat(block: (View) -> Unit) = onClick(block)
