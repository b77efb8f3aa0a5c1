/*
 * Row click listener that reads the clicked row's Items model and runs its action; a null action
 * makes the click do nothing.
 */
package com.media.blued_app.ui.mine

import com.drake.brv.BindingAdapter
import com.media.blued_app.bean.Items

internal object MineItemClickAction : (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(
        holder: BindingAdapter.BindingViewHolder,
        position: Int
    ) {
        val action = holder.getModel<Items>().action
        action?.invoke()
    }
}
