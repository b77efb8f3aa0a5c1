/*
 * Every function here forwards to View.onClick in ViewExt.kt, which attaches a
 * DebouncedClickListener with the 500 ms CLICK_INTERVAL. The top-level forms take the View as an
 * argument.
 */
package com.media.blued_app.ext

import android.view.View
import android.widget.ImageView

/** 防重复点击，与 onClick 相同 */
fun View.setOnClick(block: (View) -> Unit) = onClick(block)

fun View.onSafeClick(block: (View) -> Unit) = onClick(block)

fun View.setSafeClick(block: (View) -> Unit) = onClick(block)

fun View.setOnSingleClick(block: (View) -> Unit) = onClick(block)

/** 加载图片，无占位 */
fun ImageView.load(url: String?) = loadImage(url)

/**
 * 以函数形式设置防重复点击（调用方传入 View 和回调）。
 */
fun singleClick(view: View, block: (View) -> Unit) = view.onClick(block)

fun bindClick(view: View, block: (View) -> Unit) = view.onClick(block)

/**
 * Adapts a View.OnClickListener to the lambda that onClick expects.
 */
fun setOnClick(view: View, listener: View.OnClickListener) = view.onClick { listener.onClick(it) }
