/*
 * Maps how far the app bar has collapsed to the toolbar's alpha, from 0 when expanded to 1 when
 * fully collapsed.
 */
package com.media.blued_app.ui.mh.comics

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * 详情页头部折叠时渐显标题栏背景与标题。
 */
class AppBarOffsetListener(private val activity: ComicsDetailActivity) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        // verticalOffset runs from 0 down to -range; for example, range 300 with offset -150 gives
        // alpha 0.5, and a zero range gives 0.
        val fraction = if (range > 0) abs(verticalOffset) / range.toFloat() else 0f
        activity.binding.toolbar.alpha = fraction
    }
}
