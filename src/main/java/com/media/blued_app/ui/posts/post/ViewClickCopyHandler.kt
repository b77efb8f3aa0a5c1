/*
 * Click handler for post rows that passes the row's post content to copyText.
 */
package com.media.blued_app.ui.posts.post

import com.drake.brv.BindingAdapter
import com.media.blued_app.entity.PostItem
import com.media.blued_app.ext.copyText

internal object ViewClickCopyHandler : (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(p1: BindingAdapter.BindingViewHolder, p2: Int) {
        val item = p1.getModel<PostItem>()
        // Null or empty content is skipped, so nothing is copied.
        if (item.content.isNullOrEmpty().not()) {
            copyText(item.content)
        }
    }
}
