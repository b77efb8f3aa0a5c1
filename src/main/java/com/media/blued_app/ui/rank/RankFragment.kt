/*
 * Shows one RankListFragment per TopTabItem passed in the arguments, under a tab strip. Titles and
 * child fragments are both mapped from the same tabs list, so tab i matches page i. Each child
 * gets its item's time plus this fragment's type. initViews swaps in homeTab2 before the base
 * setup, then records a page view chosen by type.
 */
package com.media.blued_app.ui.rank

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.core.TabsBaseFragment
import com.media.blued_app.databinding.FragmentTabsBaseBinding
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.utils.AnalyticsHelper

@PageRoute(key= "/novel_rank", name = "小说榜单页")
class RankFragment : TabsBaseFragment() {

    companion object {
        const val defaultIndex = 0
    }

    val tabs by lazy { arguments?.getParcelableArrayList<TopTabItem>("list") }

    val type: String by lazy {
        // Requires a type argument; reading type without one throws.
        arguments?.getString("type")!!
    }

    override fun getTabTitles(): List<String> {
        return tabs?.map {
            it.title ?: ""
        } ?: emptyList()
    }

    override fun initViews() {
        requireBinding().homeTab.visibility = View.GONE
        requireBinding().homeTab2.visibility = View.VISIBLE
        requireBinding().homeTab2.setTabSpaceEqual(true)

        super.initViews()
        bodyBinding {
            // Only novel and comics record a page view; other types record none.
            if (type == "novel") {
                AnalyticsHelper.trackPageViewByClass(RankFragment::class.java, pageDuration().toInt())
            } else if (type == "comics") {
                AnalyticsHelper.trackPageView(pageKey = "/comic_rank", pageName = "漫画榜单页", pageIndex = pageDuration().toInt())
            }
        }

    }

    override fun createFragments(): List<Fragment> {
        // Unlike getTabTitles, this needs the list argument and throws when it is absent; a null
        // time becomes an empty string.
        return tabs!!.map {
            val time = it.time ?: ""
            RankListFragment().apply {
                arguments = bundleOf("time" to time, "type" to this@RankFragment.type)
            }
        }

    }


}
