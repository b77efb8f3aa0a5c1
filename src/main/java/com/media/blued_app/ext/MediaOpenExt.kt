/*
 * Opens TiktokActivity with a list prepared in GlobalData.defaultTiktokBody, which is filled
 * before the activity starts. openMedia derives paging state from the enclosing block and passes
 * it to openVideoList.
 */
package com.media.blued_app.ext

import android.content.Intent
import com.drake.brv.BindingAdapter
import com.media.blued_app.GlobalData
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.ui.shortvideo.TiktokActivity
import com.media.blued_app.widget.MediaBlockView

/**
 * 在短视频页从 item 开始播放列表里已加载的短视频；翻到底时接着请求 path 的 page 页（带 params）。
 */
fun BindingAdapter.openVideoList(item: MediaItem, page: Int, params: Map<String, Any?>, path: String = "movie/search") {
    val list = models.orEmpty().filterIsInstance<MediaItem>().filter { it.isShortVideo }
    GlobalData.defaultTiktokBody.apply {
        this.list = list
        // An item missing from the filtered list, such as a non-short entry, gives -1 and so
        // starts at 0.
        position = list.indexOf(item).coerceAtLeast(0)
        // The shown list already covers page, so the pager requests page + 1 next.
        this.page = page + 1
        this.path = path
        this.params = HashMap(params.filterValues { it != null }.mapValues { it.value.toString() })
    }
    // Without an attached RecyclerView the body is still filled, but nothing opens.
    val context = rv?.context ?: return
    context.startActivity(Intent(context, TiktokActivity::class.java))
}

/** 首页区块里的短视频接着翻区块自己的列表（区块的 params 与 page_size，从它当前页的下一页起） */
fun BindingAdapter.openMedia(item: MediaItem) {
    val block = (rv as? MediaBlockView)?.list
    // Example: block page 2, params "a=1" and pageSize 6 give body page 3 and params a=1 and
    // page_size=6. With no block, page is 1 and the null page_size is dropped.
    openVideoList(item, block?.page ?: 1, block?.params.parseParams() + ("page_size" to block?.pageSize))
}

fun BindingAdapter.playShortVideo(item: MediaItem) = openMedia(item)
