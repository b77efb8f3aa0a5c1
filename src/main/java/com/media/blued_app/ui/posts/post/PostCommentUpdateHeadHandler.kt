package com.media.blued_app.ui.posts.post

import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.entity.PostItem
import com.media.common.base.databinding.RefreshListLayoutBinding

/**
 * Puts the refreshed post (post/detail of [id]) in place of the post heading the comment list.
 */
internal class PostCommentUpdateHeadHandler(
    private val fragment: PostCommentFragment,
    private val id: String,
) : (PostItem) -> Unit {
    override fun invoke(item: PostItem) {
        val adapter = (fragment.binding as RefreshListLayoutBinding).list.bindingAdapter
        val index = adapter.mutable.indexOfFirst { it is PostItem && (it.id == id || it.postId == id) }
        if (index < 0) return
        adapter.mutable[index] = item
        adapter.notifyItemChanged(adapter.headerCount + index)
    }
}
