/*
 * Builds the comics tab page from systemInfo2.comicsNav. Each tab becomes either a block fragment
 * carrying the tab bean or a list fragment built from the tab's filter, and all of them sit in one
 * ViewPager bound to homeTab.
 */
package com.media.blued_app.ui.mh.comics

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.media.blued_app.GlobalData
import com.media.blued_app.databinding.FragmentMediaHomeBinding
import com.media.blued_app.ui.common.ComicsListFragment
import com.media.common.base.adapter.ViewPagerAdapter
import com.media.common.base.core.BaseFragment

/**
 * 漫画页：顶部标签来自系统配置的 comics_nav；type 为 "block" 的标签是漫画首页区块（ComicsBlockFragment），
 * 其余标签按各自的 filter 显示漫画列表。
 */
class ComicsFragment : BaseFragment<FragmentMediaHomeBinding>() {

    private val tabs by lazy { GlobalData.systemInfo2?.comicsNav.orEmpty() }

    override fun initViews() {
        bodyBinding {
            btnVip.isVisible = false
            ivSearch.isVisible = false
            // With no tabs, the pager gets no adapter and homeTab is not bound, so the page stays
            // empty.
            if (tabs.isEmpty()) return@bodyBinding
            val fragments = tabs.map<_, Fragment> {
                if (it.type == "block") {
                    ComicsBlockFragment().apply { arguments = bundleOf("bean" to it) }
                } else {
                    ComicsListFragment.newInstanceWithFilter(it.filter)
                }
            }
            // An offscreen limit equal to the tab count keeps every page alive once it has been
            // created.
            vp.offscreenPageLimit = fragments.size
            vp.adapter = ViewPagerAdapter(childFragmentManager, fragments)
            // A null title shows as an empty label; titles and fragments keep the same order, so
            // index N maps to the same tab in both.
            homeTab.setViewPager(vp, tabs.map { it.title ?: "" }.toTypedArray())
        }
    }
}
