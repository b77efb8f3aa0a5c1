package com.media.blued_app.adapter

import com.drake.brv.BindingAdapter
import com.media.blued_app.R
import com.media.blued_app.entity.TagItem

class TagAdapter : BindingAdapter() {
    init {
        // TagItem is the only model type this adapter registers.
        addType<TagItem>(R.layout.item_tag)
        // Only reads the clicked tag; no further action
        R.id.txt.onClick {
            val data = getModel<TagItem>()
        }

    }

}
