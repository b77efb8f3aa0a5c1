package com.media.blued_app.ext

import android.content.Intent
import com.drake.brv.BindingAdapter
import com.media.blued_app.GlobalData
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.ui.shortvideo.TiktokActivity

/**
 * 在短视频页从 item 开始播放列表里已加载的短视频；翻到底时接着请求 path 的 page 页（带 params）。
 */
fun BindingAdapter.openVideoList(item: MediaItem, page: Int, params: Map<String, Any?>, path: String = "movie/search") {
    val list = models.orEmpty().filterIsInstance<MediaItem>().filter { it.isShortVideo }
    GlobalData.defaultTiktokBody.apply {
        this.list = list
        position = list.indexOf(item).coerceAtLeast(0)
        this.page = page + 1
        this.path = path
        this.params = HashMap(params.filterValues { it != null }.mapValues { it.value.toString() })
    }
    val context = rv?.context ?: return
    context.startActivity(Intent(context, TiktokActivity::class.java))
}

fun BindingAdapter.openMedia(item: MediaItem) = openVideoList(item, 1, emptyMap())

fun BindingAdapter.playShortVideo(item: MediaItem) = openMedia(item)
