/*
 * Copies the tab's filter from the bean argument into the filter argument before calling
 * super.initViews. A missing bean stores a null filter, and when there are no arguments at all
 * nothing is stored.
 */
package com.media.blued_app.ui.home

import android.os.Build
import android.os.Parcelable
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.ui.common.UpListFragment

/**
 * 首页的 UP 主标签页（video_8 / video_9）：按标签的筛选串列出 UP 主的作品。
 */
class HomeUpFragment : UpListFragment() {

    override fun initViews() {
        val bean = if (Build.VERSION.SDK_INT >= 33) arguments?.getParcelable("bean", TopTabItem::class.java)
        else arguments?.getParcelable<Parcelable>("bean") as? TopTabItem
        arguments?.putString("filter", bean?.filter)
        super.initViews()
    }
}
