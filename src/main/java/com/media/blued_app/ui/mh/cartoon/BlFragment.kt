/*
 * Gives HomeFragment its tabs from systemInfo2.blNav. The list is read once, on first access, and
 * is empty when the config is absent.
 */
package com.media.blued_app.ui.mh.cartoon

import com.media.blued_app.GlobalData
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.ui.home.HomeFragment

/**
 * 蓝颜页：顶部标签来自系统配置的 bl_nav，每个标签页与视频首页相同。
 */
class BlFragment : HomeFragment() {
    override val tabs: List<TopTabItem> by lazy {
        GlobalData.systemInfo2?.blNav.orEmpty()
    }
}
