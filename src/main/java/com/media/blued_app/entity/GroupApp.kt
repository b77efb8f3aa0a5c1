package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 应用分组
class GroupApp {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("items")
    var items: List<AppItem>? = null

    val title: String? get() = name
}
