/*
 * Adapter setup that binds every Items model to the item_mine1 layout and sends clicks on each
 * row's root view to MineItemClickAction, which runs that item's action.
 */
package com.media.blued_app.ui.mine

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.media.blued_app.R
import com.media.blued_app.bean.Items

internal class MineListSetup : (BindingAdapter, RecyclerView) -> Unit {
    override fun invoke(
        adapter: BindingAdapter,
        view: RecyclerView
    ) {
        adapter.addType<Items>(R.layout.item_mine1)
        adapter.onClick(R.id.root, MineItemClickAction)
    }
}
