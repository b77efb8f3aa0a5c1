package com.media.blued_app.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// 搜索类别（作为 Intent 参数传递）
@Parcelize
enum class SearchType(val value: String) : Parcelable {
    Video("movie"), Comics("comics"), Novel("novel"), Image("image"), Game("game"), Posts("post"), Douyin("douyin"),
    Cartoon("cartoon");

    val type: String get() = value
}
