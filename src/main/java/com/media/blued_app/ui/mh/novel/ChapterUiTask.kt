/*
 * A Runnable posted to the reader's main thread; flag chooses between refilling the chapter list
 * from a detail and setting the title.
 */
package com.media.blued_app.ui.mh.novel

import com.media.blued_app.entity.VideoDetail

/**
 * 阅读页在主线程执行的界面更新：
 * - (detail, activity)：填充章节目录并定位当前章节；
 * - (activity, title, 2)：显示当前章节标题。
 */
class ChapterUiTask private constructor(
    private val activity: NovelReadActivity,
    private val detail: VideoDetail?,
    private val title: String?,
    private val flag: Int,
) : Runnable {

    /**
     * This constructor always sets flag 1, the chapter branch.
     */
    constructor(detail: VideoDetail, activity: NovelReadActivity) : this(activity, detail, null, 1)

    constructor(activity: NovelReadActivity, title: String?, flag: Int) : this(activity, null, title, flag)

    override fun run() {
        // Any flag other than 1 takes the title branch.
        when (flag) {
            1 -> {
                val chapters = activity.chapters
                chapters.clear()
                detail?.chapters?.let { chapters.addAll(it) }
                // Stays -1 when the current vid is not among the chapters.
                activity.chapterIndex = chapters.indexOfFirst { it.id == activity.vid }
                activity.mAdapter.models = chapters
            }
            else -> activity.setTitleText(title)
        }
    }
}
