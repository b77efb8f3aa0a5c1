package com.media.blued_app.ext

import android.view.View

/**
 * 以函数形式设置防重复点击（调用方传入 View 和回调）。
 */
fun singleClick(view: View, block: (View) -> Unit) = view.onClick(block)

fun bindClick(view: View, block: (View) -> Unit) = view.onClick(block)

fun setOnClick(view: View, listener: View.OnClickListener) = view.onClick { listener.onClick(it) }

fun View.onSafeClick(block: (View) -> Unit) = onClick(block)
