package com.media.blued_app.bean

// 菜单项：图标、标题、点击动作
class Items(
    val iconRes: Int,
    val title: String,
    val action: (() -> Unit)?
)
