/*
 * Subclasses supply titles and pages through properties or overridable methods that chain into
 * each other: createFragments reads fragments, which by default calls createTabFragments.
 * initViews creates the pages once, sets up the pager, and hands the pager and titles to whichever
 * tab bar is visible. The starting index is passed on only when at least one page exists.
 */
package com.media.blued_app.core

import android.view.View
import androidx.fragment.app.Fragment
import com.media.blued_app.databinding.FragmentTabsBaseBinding
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseFragment

/**
 * 顶部标签 + 分页：子类给出标题和对应的页面（按位置一一对应）。
 * 默认用 homeTab，子类可换成 homeTab2（把 homeTab2 设为可见）。
 */
abstract class TabsBaseFragment : BaseFragment<FragmentTabsBaseBinding>() {

    // 子类可给出 titles / fragments 属性，或覆写下面的方法
    open val titles: List<String> get() = emptyList()

    open val fragments: List<Fragment> get() = createTabFragments()

    open fun getTabTitles(): List<String> = titles

    open fun createFragments(): List<Fragment> = fragments

    open fun createTabFragments(): List<Fragment> = emptyList()

    /** 默认选中的标签 */
    open fun getTabIndex(): Int = 0

    override fun initViews() {
        bodyBinding {
            val fragments = createFragments()
            // ViewPager2 rejects a limit of 0, hence the minimum of 1. With 4 pages the limit is
            // 4, so every page stays loaded.
            vp.offscreenPageLimit = fragments.size.coerceAtLeast(1)
            vp.adapter = PagerAdapter(fragments, this@TabsBaseFragment)
            val tab = if (homeTab2.visibility == View.VISIBLE) homeTab2 else homeTab
            tab.g(vp, getTabTitles())
            if (fragments.isNotEmpty()) tab.e(getTabIndex())
        }
    }
}
