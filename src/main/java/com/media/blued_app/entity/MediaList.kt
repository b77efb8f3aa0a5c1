/*
 * Home-page video section as Gson fills it: title, cover, an optional ad and its items. It also
 * holds paging state in page and pageSize, plus a params string in the a=1&b=2 form that
 * parseParams reads.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 首页视频区块
class MediaList {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("cover")
    var cover: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("ad")
    var ad: AdBean? = null

    /**
     * The class has a no-argument constructor, so this 6 and page's 1 stay in place when the JSON
     * omits those keys.
     */
    @SerializedName("page_size")
    var pageSize: Int = 6

    // 点进标签详情时带上的筛选串
    @SerializedName("filter")
    var filterValue: String? = null

    @SerializedName("extra")
    var extra: String? = null

    @SerializedName("style")
    var style: String? = null

    @SerializedName("params")
    var params: String? = null

    @SerializedName("page")
    var page: Int = 1

    @SerializedName("items")
    var items: List<MediaItem>? = null
}
