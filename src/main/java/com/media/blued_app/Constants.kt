/*
 * One provider instance is shared by every banner. Each call sizes the rectangle from the view's
 * current bounds, and 8dp becomes 24px at density 3.
 */
package com.media.blued_app

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.blankj.utilcode.util.SizeUtils

object Constants {
    // 广告横幅圆角裁剪，圆角 8dp
    val bannerOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, SizeUtils.dp2px(8f).toFloat())
        }
    }
}
