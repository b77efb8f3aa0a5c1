/*
 * Outer list setup for GroupApp rows, each bound by GroupAppOnBind to show the group title and its
 * nested list.
 */
package com.media.blued_app.ui.posts

import androidx.recyclerview.widget.RecyclerView
import app.media.client.main.res.R
import com.drake.brv.BindingAdapter
import com.media.blued_app.entity.GroupApp

internal val GroupAppSetup: BindingAdapter.(RecyclerView) -> Unit = {
    addType<GroupApp>(R.layout.item_block)

    onBind(GroupAppOnBind)
}
