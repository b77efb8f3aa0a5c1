/*
 * Holds a named group of apps with its ad; list and title return items and name under other names.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 应用分组
class GroupApp {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("items")
    var items: List<AppItem>? = null

    // 分组广告
    @SerializedName("ad")
    var ad: AdBean? = null

    val list: List<AppItem>? get() = items
    val title: String? get() = name
}
