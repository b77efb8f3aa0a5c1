/*
 * Gives HomeFragment its tabs from systemInfo2.cartoonVideoNav. The lazy read happens once, so a
 * config that is missing at that moment leaves no tabs.
 */
package com.media.blued_app.ui.mh.cartoon

import com.media.blued_app.GlobalData
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.ui.home.HomeFragment

/**
 * 动漫页：顶部标签来自系统配置的 cartoon_video_nav，每个标签页与视频首页相同。
 */
class CartoonFragment : HomeFragment() {
    override val tabs: List<TopTabItem> by lazy {
        GlobalData.systemInfo2?.cartoonVideoNav.orEmpty()
    }
}
