/*
 * Keeps the tab strip in step when the user swipes. Each selected page index is passed straight to
 * homeTab.setCurrentTab, so tab and page positions must line up one to one.
 */
package com.media.blued_app.ui.home

import androidx.viewpager.widget.ViewPager
import com.media.blued_app.databinding.FragmentMediaHomeBinding

/**
 * 视频首页翻页时让子标签跟着选中。
 */
class PageChangeListener(private val binding: FragmentMediaHomeBinding) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        binding.homeTab.setCurrentTab(position)
    }
}
