/*
 * Runs once a purchase succeeds: it shows a toast, then requests post/detail for the bought post
 * and hands the result, bound to the fragment's lifecycle, to PostCommentUpdateHeadHandler.
 */
package com.media.blued_app.ui.posts.post

import com.media.blued_app.entity.PostItem
import com.media.blued_app.net.RequestRepository
import com.media.common.base.ext.lifecycle
import com.media.common.base.util.ToastUtil

internal class PurchaseSuccessHandler(private val fragment: PostCommentFragment,private val data:Any):(Any) -> Unit {
    /**
     * The argument is not used; only the fragment and data captured at construction matter.
     */
    override fun invoke(lifecycle: Any) {
        ToastUtil.show("购买成功")
        // data must be a PostItem or this cast throws; a null postId is sent as an empty id.
        val postId = (data as PostItem).postId ?: ""
        // Reloads the post detail to refresh the header
        PostCommentUpdateHeadFlow(
            RequestRepository.request("post/detail", hashMapOf<String,String?>("id" to postId))
        ).lifecycle(
            fragment,
            PostCommentUpdateHeadHandler(fragment, postId)
        )
    }
}
