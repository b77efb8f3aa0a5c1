/*
 * Row setup for AppItem entries in the horizontal layout, used for each group's inner list;
 * tapping a row's root opens that item through AdRouter.
 */
package com.media.blued_app.ui.posts

import androidx.recyclerview.widget.RecyclerView
import app.media.client.main.res.R
import com.drake.brv.BindingAdapter
import com.media.blued_app.AdRouter
import com.media.blued_app.entity.AppItem

internal val AppHorizontalSetup: BindingAdapter.(RecyclerView) -> Unit = {
    addType<AppItem>(R.layout.item_app_horizontal)

    onClick(R.id.root) {
        val model = this.getModel<AppItem>()
        AdRouter.openApp(context, model)
    }
}
