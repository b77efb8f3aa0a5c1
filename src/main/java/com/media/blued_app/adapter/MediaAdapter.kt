/*
 * Shows MediaItem entries with a layout picked from mediaStyle and sends each tap to an ad, a
 * short-media player or a video detail screen.
 */
package com.media.blued_app.adapter

import com.drake.brv.BindingAdapter
import com.media.blued_app.AdRouter
import com.media.blued_app.R
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.ext.openMedia
import com.media.blued_app.ui.play.VideoDetailActivity

class MediaAdapter @JvmOverloads constructor(private val mediaStyle: String? = "0") :
    BindingAdapter() {
    init {
        // The item layout depends on the list style
        addType<MediaItem> { _ ->
            when (mediaStyle) {
                "4" -> R.layout.item_media_short
                "5" -> R.layout.item_media_style5
                "6" -> R.layout.item_media_style6
                "7" -> R.layout.item_media_short
                else -> R.layout.item_media_long
            }
        }
        R.id.root.onClick {
            val data = getModel<MediaItem>()
            if (data.type == "ad") {
                AdRouter.openItem(context, data)
            } else {
                if (data.isShort) {
                    adapter.openMedia(data)
                } else {
                    // A non-ad, non-short item with a null id does nothing when tapped.
                    data.id?.let { it -> VideoDetailActivity.start(context, it) }
                }
            }
        }

    }
}
