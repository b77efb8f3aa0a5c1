/*
 * Shows an ad banner above a pager of list pages, both taken from the fragment arguments: the tab
 * item under "bean" gives one filter per page, and the list under "banner" feeds the banner. Each
 * filter becomes a MovieListCommonFragment holding that filter. The pager and tab strip take the
 * filters in the same order, so each page index matches its tab name.
 */
package com.media.blued_app.ui.movielist

import android.os.Build
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.binding.bindAdBannerList
import com.media.blued_app.databinding.FragmentMovieListBinding
import com.media.blued_app.entity.AdBean
import com.media.blued_app.entity.TopTabItem
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseFragment

@PageRoute(key = "/movie_list_tab", name = "影单Tab")
class MovieListTabFragment : BaseFragment<FragmentMovieListBinding>() {
    /**
     * Read lazily. On API 33 and up the typed getter is used; on older versions the value is cast,
     * and anything that is not a TopTabItem gives null.
     */
    private val bean: TopTabItem? by lazy {
        arguments?.run {
            if (Build.VERSION.SDK_INT >= 33) {
                getParcelable("bean", TopTabItem::class.java)
            } else {
                getParcelable<Parcelable>("bean") as? TopTabItem
            }
        }
    }

    private val ads: java.util.ArrayList<AdBean>? by lazy {
        arguments?.getParcelableArrayList("banner")
    }

    companion object {

    }

    override fun initViews() {
        bodyBinding {
            banner.visibility = View.VISIBLE
            banner.bindAdBannerList(ads)

            // With no tab item, only the banner is set up.
            bean?.let { bean ->
                val fragments = bean.filters!!.map { item ->
                    val filter = item.filter
                    val fragment = MovieListCommonFragment()
                    fragment.arguments = bundleOf("filter" to filter)
                    fragment
                }
                // Keeps every page alive. For example, 4 filters keep 4 pages, so switching tabs
                // does not rebuild them.
                vp.offscreenPageLimit = bean.filters.size
                vp.adapter = PagerAdapter(fragments, this@MovieListTabFragment)
                tab.g(vp, bean.filters.map { it.name })
            }
        }
    }
}
