/*
 * Configures a BRV BindingAdapter that shows MediaItem rows with item_media_follow_short and
 * routes their taps. FollowShortFragment passes it to setup for each nested media list. A tap goes
 * to AdRouter for ads, to in-list short-video playback for short videos, and otherwise to
 * VideoDetailActivity by id. The checks run in that order, and each branch returns early.
 */
package com.media.blued_app.ui.shortvideo

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.media.blued_app.AdRouter
import com.media.blued_app.R
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.ext.playShortVideo
import com.media.blued_app.ui.play.VideoDetailActivity

/**
 * The object implements the setup function type, so it can be passed directly to setup, and it
 * holds no state between lists.
 */
object MediaItemSetup : (BindingAdapter, RecyclerView) -> Unit {
        override fun invoke(bindingAdapter: BindingAdapter, recyclerView: RecyclerView) {
                bindingAdapter.addType<MediaItem>(R.layout.item_media_follow_short)
                bindingAdapter.run {
                        R.id.root.onClick {
                                //详情
                                val mediaItem = getModel<MediaItem>()
                                // The ad check comes first, so an item typed "ad" never reaches
                                // playback even if isShortVideo is true.
                                if (mediaItem.type == "ad") {
                                        AdRouter.open(context, mediaItem)
                                        return@onClick
                                }
                                if (mediaItem.isShortVideo) {
                                        // Playback is started through the item's own adapter.
                                        adapter.playShortVideo(mediaItem)
                                        return@onClick
                                }
                                // A non-ad item that is not a short video and has a null id does
                                // nothing on tap.
                                mediaItem.id?.run { VideoDetailActivity.start(context, this) }
                        }
                }
        }
}
