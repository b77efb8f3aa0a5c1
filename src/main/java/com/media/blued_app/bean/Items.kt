/*
 * Each Items bundles an icon resource, a title, an optional image and an optional click handler,
 * read under several alias getters. TopCate groups one row of them. The three-argument constructor
 * leaves avatar null.
 */
package com.media.blued_app.bean

import androidx.annotation.DrawableRes

// 菜单项：图标（本地图，有 avatar 时为其占位图）、标题、点击动作
class Items(
    @DrawableRes val drawableResId: Int,
    val name: String,
    val avatar: String? = null,
    val handler: (() -> Unit)? = null,
) {
    constructor(icon: Int, title: String, action: (() -> Unit)?) : this(icon, title, null, action)

    val iconRes: Int get() = drawableResId
    val title: String get() = name
    /**
     * This getter falls back to a no-op, whereas onClick exposes the same handler as nullable.
     */
    val action: () -> Unit get() = handler ?: {}
    val url: String? get() = avatar
    val placeholder: Int get() = drawableResId
    val onClick: (() -> Unit)? get() = handler
}

// 一行菜单（金刚区）
class TopCate(val items: List<Items>)
