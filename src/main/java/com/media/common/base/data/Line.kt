/*
 * A parcelable line entry whose name, url and baseUrl are read-only aliases of website and link.
 */
package com.media.common.base.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 一条线路：名称与地址。
 */
@Parcelize
class Line(
    val website: String,
    val link: String,
    val enabled: Boolean = true
) : Parcelable {
    // 线路名（ConfigV1 的线路码）
    val name: String get() = website

    val url: String get() = link

    val baseUrl: String get() = link
}
