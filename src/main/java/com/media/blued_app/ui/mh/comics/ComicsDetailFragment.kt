/*
 * Shows the chapter list of a comic or novel inside the detail screen and sends the user to
 * ChapterActivity for the full list. The detail screen pushes data through setData, which can
 * arrive before or after the view exists, so the detail is kept for initViews to replay.
 */
package com.media.blued_app.ui.mh.comics

import android.content.Intent
import com.drake.brv.utils.linear
import com.media.blued_app.adapter.ChapterAdapter
import com.media.blued_app.databinding.FragmentComicsDetailBinding
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.ext.onClick
import com.media.common.base.core.BaseFragment

/**
 * 详情页的“目录”页：章节列表，未解锁的章节与“全部章节”打开章节页（在那里购买）。
 * 参数 is_comics、parent（漫画/小说 id）。
 */
class ComicsDetailFragment : BaseFragment<FragmentComicsDetailBinding>() {

    /**
     * Missing arguments default to comics and an empty parent id.
     */
    private val isComics by lazy { arguments?.getBoolean("is_comics", true) ?: true }
    private val parentId by lazy { arguments?.getString("parent") ?: "" }
    private var detail: VideoDetail? = null

    private val chapterAdapter by lazy {
        // isNovel is always the opposite of isComics, and the callback gives the adapter the same
        // route to ChapterActivity as the button.
        ChapterAdapter(parentId, childFragmentManager, isComics, isNovel = !isComics, callback = { openChapters() })
    }

    override fun initViews() {
        bodyBinding {
            rvChapter.linear()
            rvChapter.adapter = chapterAdapter
            btnChapter.onClick { openChapters() }
        }
        detail?.let { setData(it) }
    }

    /** 详情加载后由详情页调用；页面视图未建好时先保存，建好后再显示。 */
    fun setData(detail: VideoDetail) {
        this.detail = detail
        // Without a view the adapter is left alone; initViews calls setData again with the stored
        // detail.
        if (view == null) return
        chapterAdapter.isAudio = detail.mediaType == "audio"
        chapterAdapter.submitList(detail.chapters)
    }

    private fun openChapters() {
        startActivity(Intent(requireContext(), ChapterActivity::class.java).apply {
            putExtra("id", parentId)
            putExtra("title", detail?.title)
            putExtra("is_comics", isComics)
        })
    }
}
