package com.media.blued_app.engine.imageloader

import com.bumptech.glide.RequestManager
import com.media.blued_app.R

/**
 * Glide 生成的请求管理器名；这里没有 AppGlideModule，Glide.with 给出的就是 RequestManager
 */
typealias GlideRequests = RequestManager

object ImageLoader {
    // 图片 CDN 域名，来自 system/info 的 cdn_header
    var cdnHeader: String = ""

    val defaultPlaceholder = R.drawable.ic_place_holder_new

    val circlePlaceholder = R.drawable.ic_place_holder_circle
}
