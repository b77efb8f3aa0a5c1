/*
 * Lays out one block's items as a grid that does not scroll on its own, and rebuilds the layout
 * manager and adapter on every setData.
 */
package com.media.blued_app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.grid
import com.media.blued_app.R
import com.media.blued_app.adapter.MediaAdapter
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.MediaList
import com.media.blued_app.ui.mh.comics.ComicsDetailActivity

/**
 * 首页区块里的视频格子：按区块的 style 选条目布局（竖版短视频 3 列，其余 2 列）。
 */
class MediaBlockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    init {
        // Scrolling is left to the enclosing page.
        isNestedScrollingEnabled = false
    }

    /** 区块本身，短视频页从它的列表接着翻 */
    var list: MediaList? = null

    fun setData(list: MediaList, type: SearchType) {
        this.list = list
        // Styles "4" and "7", and any Comics block, get three columns; all other blocks get two.
        val short = list.style == "4" || list.style == "7" || type == SearchType.Comics
        grid(if (short) 3 else 2)
        adapter = MediaAdapter(list.style).apply {
            models = list.items
            // Comics and novels open their own detail page.
            if (type == SearchType.Comics || type == SearchType.Novel) R.id.root.onClick { ComicsDetailActivity.start(context, type, getModel<MediaItem>().id ?: "") }
        }
    }
}
