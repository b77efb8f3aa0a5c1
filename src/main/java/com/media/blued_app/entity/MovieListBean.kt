package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 影单首页：标签页与共用的轮播广告
class MovieListBean(
    @SerializedName("tabs") val tabs: List<TopTabItem>,
    @SerializedName("banner") val banner: ArrayList<AdBean>?,
)
