/*
 * Keeps the top tab bar in step with the ViewPager: whenever a page becomes selected, homeTab
 * moves to the same index, and scroll callbacks are ignored.
 */
package com.media.blued_app.ui.mh

import androidx.viewpager.widget.ViewPager
import com.media.blued_app.databinding.FragmentMediaHomeBinding

/**
 * 滑动切换漫画/动漫页时同步选中顶部标签。
 */
class PageChangeListener(private val binding: FragmentMediaHomeBinding) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        binding.homeTab.setCurrentTab(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
