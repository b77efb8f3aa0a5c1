/*
 * Binds one GroupApp row: the header shows only the group's title, and a nested linear list shows
 * its items through AppHorizontalSetup.
 */
package com.media.blued_app.ui.posts

import androidx.core.view.isVisible
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.databinding.ItemBlockBinding
import com.media.blued_app.entity.GroupApp

internal val GroupAppOnBind: BindingAdapter.BindingViewHolder.() -> Unit = {
    val model = getModel<GroupApp>()
    val binding = getBinding<ItemBlockBinding>()

    binding.header.tvSub.isVisible = false
    binding.header.txtMore.isVisible = false
    binding.header.tvTitle.text = model.title

    binding.rv.setPadding(0, 0, 0, 0)
    binding.rv.linear()
        .setup(AppHorizontalSetup)
        .models = model.items
}
