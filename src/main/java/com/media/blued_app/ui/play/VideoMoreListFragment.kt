/*
 * Lists the recommended videos from the current video detail and opens a tapped one in
 * VideoDetailActivity. It takes the VideoViewModel scoped to the hosting activity, so it shows
 * whatever detail the activity has loaded and redraws each time that detail changes.
 */
package com.media.blued_app.ui.play

import androidx.lifecycle.ViewModelProvider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.databinding.FragmentVideoMoreListBinding
import com.media.blued_app.entity.MediaItem
import com.media.common.base.core.BaseFragment

/**
 * 详情页下方的相关推荐：详情返回的推荐视频，点击打开该视频（pdId 为所属片单）
 */
class VideoMoreListFragment : BaseFragment<FragmentVideoMoreListBinding>() {

    override fun initViews() {
        // Null when the argument is absent; it is passed through as movieListId so the opened
        // video keeps the same playlist context.
        val pdId = arguments?.getString("pdId")
        binding.root.linear().setup {
            addType<MediaItem>(R.layout.item_media_long)
            R.id.root.onClick {
                VideoDetailActivity.start(context, getModel<MediaItem>().id, movieListId = pdId)
            }
        }
        // Uses the activity scope instead of the fragment scope, so this fragment shares the
        // detail loaded by the activity, and the observer stops with the fragment's view.
        ViewModelProvider(requireActivity())[VideoViewModel::class.java].detail.observe(viewLifecycleOwner) {
            binding.root.models = it.recommendList
        }
    }
}
