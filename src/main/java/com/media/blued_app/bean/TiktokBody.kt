package com.media.blued_app.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// 短视频列表请求：每页条数与起始位置
@Parcelize
class TiktokBody(
    val pageSize: Int,
    var position: Int,
    var page: Int = 1,
    var path: String? = null,
    var params: HashMap<String, String>? = null,
) : Parcelable
