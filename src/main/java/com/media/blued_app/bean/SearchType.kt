package com.media.blued_app.bean

// 搜索类别
enum class SearchType(val value: String) {
    Video("movie"), Comics("comics"), Novel("novel"), Image("image"), Game("game"), Posts("post"), Douyin("douyin")
}
