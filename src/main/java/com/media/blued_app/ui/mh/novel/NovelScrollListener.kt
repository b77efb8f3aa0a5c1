/*
 * Turns the reading ScrollView's position into the bottom progress bar and into throttled read
 * reports through activity.reportReadBehavior.
 */
package com.media.blued_app.ui.mh.novel

import android.view.View
import com.datapluse.analyticssdk.enums.ReadBehaviorEnum
import com.media.blued_app.databinding.ActivityNovelReadBinding
import kotlin.math.abs

/**
 * 正文滚动时更新底部进度条；进度每变化 10 个百分点上报一次阅读（loadingIndex 记上次上报的进度，换章时重置为 -1）。
 */
class NovelScrollListener(
    private val binding: ActivityNovelReadBinding,
    private val activity: NovelReadActivity,
) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // range is the content height minus the viewport height; content that fits gives 0 or
        // less, and nothing is updated.
        val range = binding.scroll.getChildAt(0).measuredHeight - binding.scroll.measuredHeight
        if (range <= 0) return
        binding.progress.max = range
        binding.progress.progress = scrollY
        // Integer percent: scrollY 500 of range 2000 gives 25. With loadingIndex at -1, the first
        // report fires at 9 percent, then after every 10-point change in either direction.
        val pct = (scrollY * 100 / range).coerceIn(0, 100)
        if (abs(pct - activity.loadingIndex) >= 10) {
            activity.loadingIndex = pct
            // The chapter number is sent 1-based.
            activity.reportReadBehavior(ReadBehaviorEnum.VIEW, activity.chapterIndex + 1, pct)
        }
    }
}
