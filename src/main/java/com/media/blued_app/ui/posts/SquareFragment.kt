/*
 * Builds the square tab page: a ViewPager2 with five child pages and the tab strip titled from
 * R.array.square_tabs. onTagChange lets callers jump to the page of a PostType and, when given a
 * filter, hand it to that page. types, fragments and the title array are matched by position, so
 * all three must stay in the same order.
 */
package com.media.blued_app.ui.posts

import androidx.core.os.bundleOf
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.R
import com.media.blued_app.bean.PostType
import com.media.blued_app.core.SearchInterface
import com.media.blued_app.databinding.FragmentSquareBinding
import com.media.blued_app.ui.posts.image.ImageFragment
import com.media.blued_app.ui.posts.image.ImageMoreFragment
import com.media.blued_app.ui.posts.post.HomePostItemFragment
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseFragment

/**
 * 广场（首页第 2 个标签）：帖子、图片、AI、种子四类帖子与影单各一页（各处跳来的类别都有一页）。
 */
@PageRoute(key = "/square", name = "广场")
class SquareFragment : BaseFragment<FragmentSquareBinding>() {

    /**
     * Index i here must be the page at index i in fragments; onTagChange uses the same index for
     * both lists.
     */
    private val types = listOf(PostType.Posts, PostType.Image, PostType.AI, PostType.Bt, PostType.MOVIE)

    private val fragments by lazy {
        listOf(
            HomePostItemFragment.newInstance("", PostType.Posts),
            ImageFragment.newInstance("", PostType.Image),
            ImageMoreFragment().apply { arguments = bundleOf("filter" to "", "type" to PostType.AI) },
            HomePostItemFragment.newInstance("", PostType.Bt),
            com.media.blued_app.ui.movielist.MovieListHomeFragment(),
        )
    }

    override fun initViews() {
        bodyBinding {
            vp.adapter = PagerAdapter(fragments, this@SquareFragment)
            // Keeps one page on each side of the current page alive, besides the one shown.
            vp.offscreenPageLimit = 1
            homeTab.h(vp, resources.getStringArray(R.array.square_tabs))
        }
    }

    /**
     * 切到 type 那一页；filter 不为空时按它重新筛选那一页。
     */
    fun onTagChange(type: PostType, filter: String?) {
        // A type not in types, for example one with no page here, gives -1 and the call does
        // nothing.
        val index = types.indexOf(type)
        if (index < 0) return
        // Jumps without the scroll animation.
        binding.vp.setCurrentItem(index, false)
        // Only pages that implement SearchInterface take the filter; for the others the page still
        // switches but nothing is filtered, and a null filter leaves the current filter in place.
        if (filter != null) (fragments[index] as? SearchInterface)?.applyFilter(filter, false)
    }
}
