/*
 * The call is a suspend function, so an implementation can await the next page's load before it
 * answers.
 */
package com.media.blued_app.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * 列表滑到 position 时加载更多，返回是否还有下一页。
 */
interface OnLoadMoreListener {
    suspend fun onLoadMore(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, position: Int): Boolean
}
