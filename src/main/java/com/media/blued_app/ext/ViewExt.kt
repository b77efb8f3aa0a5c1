/*
 * View helpers for debounced clicks and Coil image loading. Every click helper ends in onClick,
 * and its setOnClickListener replaces any earlier listener on that view.
 */
package com.media.blued_app.ext

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import coil.load
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation
import com.blankj.utilcode.util.SizeUtils

// 防重复点击的间隔
private const val CLICK_INTERVAL = 500L

fun View.onClick(block: (View) -> Unit) = setOnClickListener(DebouncedClickListener(this, CLICK_INTERVAL, block))

fun View.onSingleClick(block: (View) -> Unit) = onClick(block)

fun View.click(block: (View) -> Unit) = onClick(block)

/**
 * 给 View 及其所有子 View 设置防重复点击，回调传入被点的 View。
 */
fun View.bindFastClick(block: (View) -> Unit) {
    onClick(block)
    if (this is ViewGroup) {
        // Recurses into nested groups and gives each descendant its own listener, so block
        // receives whichever view was tapped.
        for (i in 0 until childCount) getChildAt(i).bindFastClick(block)
    }
}

/**
 * 加载图片：holder 为占位/失败图，radius 为圆角（dp），isCircle 裁成圆形。
 */
fun ImageView.loadImage(
    url: String?,
    radius: Int = 0,
    holder: Int = 0,
    isCircle: Boolean = false,
    fitWidth: Boolean = false,
) {
    // adjustViewBounds lets the view resize to keep the image's aspect ratio.
    if (fitWidth) adjustViewBounds = true
    load(url) {
        // A holder of 0 means no placeholder and no error image.
        if (holder != 0) {
            placeholder(holder)
            error(holder)
        }
        // isCircle wins over radius. A radius of 8 is treated as dp and converted to pixels for
        // the screen density before the corners are rounded.
        if (isCircle) transformations(CircleCropTransformation())
        else if (radius > 0) transformations(RoundedCornersTransformation(SizeUtils.dp2px(radius.toFloat()).toFloat()))
    }
}

/**
 * 加载圆形头像：placeholderRes 为占位/失败图，loadAnimation 为淡入。
 */
fun ImageView.loadAvatar(data: String?, loadAnimation: Boolean = false, placeholderRes: Int = 0) {
    load(data) {
        crossfade(loadAnimation)
        if (placeholderRes != 0) {
            placeholder(placeholderRes)
            error(placeholderRes)
        }
        // Always cropped to a circle; only the placeholder and the fade are optional.
        transformations(CircleCropTransformation())
    }
}
