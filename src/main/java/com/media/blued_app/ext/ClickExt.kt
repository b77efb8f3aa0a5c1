package com.media.blued_app.ext

import android.view.View
import android.widget.ImageView

/** 防重复点击，与 onClick 相同 */
fun View.setOnClick(block: (View) -> Unit) = onClick(block)

fun View.onSafeClick(block: (View) -> Unit) = onClick(block)

fun View.setSafeClick(block: (View) -> Unit) = onClick(block)

/** 加载图片，无占位 */
fun ImageView.load(url: String?) = loadImage(url)
