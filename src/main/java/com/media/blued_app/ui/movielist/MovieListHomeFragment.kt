/*
 * Loads the movie-list home data once the views are set up, then builds one MovieListTabFragment
 * per returned tab and hosts them in the pager. Each tab fragment gets its own tab entry plus the
 * shared banner as arguments. When the response has no tabs, the pager is left untouched.
 */
package com.media.blued_app.ui.movielist

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.databinding.FragmentSquareTabBinding
import com.media.blued_app.net.RequestRepository
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycleLoadingDialog

/**
 * 影单首页
 */
@PageRoute(key = "/movie_list_home", name = "影单首页")
class MovieListHomeFragment: BaseFragment<FragmentSquareTabBinding>() {

    companion object {
        const val initialIndex: Int = 0
    }

    override fun initViews() {

        viewBinding.btnPush.isVisible = false

        loadHome()
    }

    override fun loadHome() {

        val flow = RequestRepository.request("movieList/home", HashMap())

        HomeFlow(flow).lifecycleLoadingDialog(this) {

            val bean = this
            val ls = bean.tabs

            if (!ls.isEmpty()) {

                bodyBinding {

                    val tabFragments = ls.map {

                        MovieListTabFragment().apply {

                            arguments = bundleOf("bean" to it, "banner" to bean.banner)
                        }
                    }

                    // Keeps every tab page alive; for example, with 3 tabs the limit is 3, so
                    // switching tabs does not recreate them.
                    vp.offscreenPageLimit = ls.size
                    vp.adapter = PagerAdapter(tabFragments, this@MovieListHomeFragment)
                    homeTab.g(vp, ls.map { it.title
                    })
                    homeTab.e(initialIndex)
                }
            }
        }
    }
}
