/*
 * One row type, item_chapter, shows each chapter's name and a lock label, and clicks pass through
 * a fixed priority chain. Models come only from submitList or its alias r, and each call replaces
 * the whole list. isAudio is read at click time, so setting it after construction still changes
 * where unlocked chapters open.
 */
package com.media.blued_app.adapter

import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.drake.brv.BindingAdapter
import com.media.blued_app.R
import com.media.blued_app.entity.ChapterItem
import com.media.blued_app.ui.mh.comics.ComicsReadActivity
import com.media.blued_app.ui.mh.novel.NovelPlayActivity
import com.media.blued_app.ui.mh.novel.NovelReadActivity

/**
 * 章节列表（章节页与阅读页的目录抽屉）。
 * id 为漫画/小说 id；isVideo 为 true 时是漫画（图片章节），isNovel 为小说。
 * 章节页（inReader 为 false）点击已解锁的章节打开阅读页（有声小说为播放页），未解锁的交给 callback 购买；
 * 阅读页的目录由阅读页自行处理点击。
 */
class ChapterAdapter(
    val id: String,
    val fragmentManager: FragmentManager? = null,
    val isVideo: Boolean = false,
    val isNovel: Boolean = false,
    val inReader: Boolean = false,
    val onItemClick: (ChapterItem) -> Unit = {},
    val callback: (ChapterItem) -> Unit = {},
) : BindingAdapter() {

    /** 有声小说的章节打开播放页 */
    var isAudio = false

    init {
        addType<ChapterItem>(R.layout.item_chapter)
        onBind {
            val item = getModel<ChapterItem>()
            findView<TextView>(R.id.tv_name).text = item.name
            // For example, a locked chapter with payType money and price 5 reads 5金币. Any other
            // pay type on a locked chapter shows nothing.
            findView<TextView>(R.id.tv_lock).text = when {
                item.isUnlocked -> ""
                item.payType == "money" -> "${item.price}金币"
                item.payType == "vip" -> "VIP"
                else -> ""
            }
        }
        onClick(R.id.root) {
            val item = getModel<ChapterItem>()
            // Reader mode wins first, then the lock check, so from the chapter list a locked
            // chapter never opens a page. A row with both isVideo and isNovel skips the comics
            // branch, and a null chapter id is passed as "".
            if (inReader) {
                onItemClick(item)
            } else if (!item.isUnlocked) {
                callback(item)
            } else if (isVideo && !isNovel) {
                ComicsReadActivity.start(context, item.id ?: "", id)
            } else if (isAudio) {
                NovelPlayActivity.start(context, item.id ?: "", id)
            } else {
                NovelReadActivity.start(context, item.id ?: "", id)
            }
        }
    }

    fun submitList(list: List<ChapterItem>?) {
        models = list
    }

    fun r(list: List<ChapterItem>?) = submitList(list)
}
