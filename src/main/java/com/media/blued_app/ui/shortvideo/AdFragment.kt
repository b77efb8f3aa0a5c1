/*
 * Shows a single ad entry. The adapter hands in a MediaItem through d, and initViews then fills
 * the cover and name from that item and sends button clicks to AdRouter with the same item.
 */
package com.media.blued_app.ui.shortvideo

import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.AdRouter
import com.media.blued_app.databinding.FragmentAdBinding
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.onClick
import com.media.common.base.core.BaseFragment
import com.smart.adapter.interf.SmartFragmentImpl
import com.smart.adapter.interf.SmartFragmentTypeExEntity

@PageRoute("/ad", "广告页")
class AdFragment : BaseFragment<FragmentAdBinding>(), SmartFragmentImpl {
    override fun d(entity: SmartFragmentTypeExEntity?) {
        // The cast throws if the entity is null or not a MediaItem, and d must run before
        // initViews, which reads the lateinit field.
        mediaItem = entity as MediaItem
    }

    lateinit var mediaItem: MediaItem


    override fun initViews() {
        bodyBinding {
            iv.loadImage(mediaItem.cover)
            tvName.text = mediaItem.name
            btn.onClick {
                AdRouter.navigate(requireContext(), mediaItem)
            }
        }
    }
}
