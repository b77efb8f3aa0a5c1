package com.media.blued_app.bean

import android.os.Parcelable
import com.media.blued_app.entity.MediaItem
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

// 短视频列表请求：每页条数与起始位置
@Parcelize
class TiktokBody(
    val pageSize: Int,
    var position: Int,
    var page: Int = 1,
    var path: String? = null,
    var params: HashMap<String, String>? = null,
) : Parcelable {
    // 已加载的条目，短视频页从这里接着翻
    @IgnoredOnParcel
    var list: List<MediaItem> = emptyList()
}
