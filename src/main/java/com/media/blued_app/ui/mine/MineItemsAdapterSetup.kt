/*
 * Sets up a BindingAdapter so that each Items row inflates item_mine2 and a tap runs that row's
 * own action.
 */
package com.media.blued_app.ui.mine

import androidx.recyclerview.widget.RecyclerView

import com.drake.brv.BindingAdapter
import com.media.blued_app.R
import com.media.blued_app.bean.Items

/**
 * Not tied to MineFragment; any list holding Items models can apply it.
 */
internal val MineItemsAdapterSetup: BindingAdapter.(RecyclerView) -> Unit = {
    addType<Items>(R.layout.item_mine2)

    R.id.root.onClick {
        // 执行该菜单项对应的操作
        getModel<Items>().action()
    }
}
