/*
 * Row setup for AppItem entries in the vertical layout, used for the fragment's hot-items list;
 * tapping the root opens the item via AdRouter.
 */
package com.media.blued_app.ui.posts

import androidx.recyclerview.widget.RecyclerView
import app.media.client.main.res.R
import com.drake.brv.BindingAdapter
import com.media.blued_app.AdRouter
import com.media.blued_app.entity.AppItem

internal val AppItemSetup: BindingAdapter.(RecyclerView) -> Unit = {
    addType<AppItem>(R.layout.item_app_v)

    onClick(R.id.root) {
        val model = this.getModel<AppItem>()
        AdRouter.openApp(context, model)
    }
}
