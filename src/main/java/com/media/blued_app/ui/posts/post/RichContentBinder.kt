/*
 * Sets up the post's rich-content list: RichContent rows use the item_game_rich layout, and
 * tapping a row's image opens PhotoPreview over every image url in the post, starting at the
 * tapped one.
 */
package com.media.blued_app.ui.posts.post

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.media.blued_app.R
import com.media.blued_app.databinding.ItemGameRichBinding
import com.media.blued_app.entity.PostItem
import com.media.blued_app.entity.RichContent
import com.wgw.photo.preview.PhotoPreview

internal class RichContentBinder(private val data:Any,private val fragment:PostCommentFragment): (BindingAdapter, RecyclerView) -> Unit {
    override fun invoke(p1: BindingAdapter, p2: RecyclerView) {
        p1.addType<RichContent>(R.layout.item_game_rich)
        p1.onClick(R.id.iv){
            // Image urls of the post, previewed starting at the clicked one
            val urls = (data as PostItem).richContents.filter {
                // Non-image entries are dropped, so positions here differ from list positions.
                it.isImage
            }.map {
                it.url
            }
            // The RichContent bound to the row that was tapped.
            val content = getModel<RichContent>()
            // indexOf picks the first equal url, or -1 if none matches; e.g. urls [a, b, a] with
            // the third row tapped start at position 0.
            PhotoPreview.with(fragment.requireActivity())
                .sources(urls)
                .defaultShowPosition(
                    urls.indexOf(content.url)
                )
                .build()
                .show(
                    this.getBinding<ItemGameRichBinding>().iv
                )
        }
    }
}
