/*
 * Gson-filled home payload. Every list is nullable and stays null when its key is missing from the
 * JSON.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 数据对象
class AppHome {
    @SerializedName("banner")
    var banner: List<AdBean>? = null

    @SerializedName("ad_items")
    var adItems: List<AdBean>? = null

    @SerializedName("group_items")
    var groupItems: List<GroupApp>? = null

    /**
     * list reads this only when group_items is null, so an empty group_items list still wins over
     * group.
     */
    @SerializedName("group")
    var group: List<GroupApp>? = null

    @SerializedName("hot_items")
    var hotItems: List<AppItem>? = null

    @SerializedName("items")
    var items: List<AppItem>? = null

    // 分组列表：group_items，缺省时取 group
    val list: List<GroupApp>? get() = groupItems ?: group
}
