/*
 * Displays TopCate rows, each holding a nested grid of Items tiles with an image and a click
 * action. For every bound row, the outer onBind makes the inner RecyclerView a spanCount-column
 * grid and feeds it that row's items, so the inner adapter is rebuilt on each bind.
 */
package com.media.blued_app.adapter

import androidx.core.view.isGone
import com.bumptech.glide.Glide
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.bean.Items
import com.media.blued_app.bean.TopCate
import com.media.blued_app.databinding.ItemBlockBinding
import com.media.blued_app.databinding.ItemMine3Binding
import com.media.blued_app.engine.imageloader.GlideRequests

/**
 * spanCount is read only when the inner grid is built, so the default of 5 gives five tiles per
 * grid row.
 */
class HomeItemAdapter @JvmOverloads constructor(spanCount: Int = 5) : BindingAdapter() {

    fun setData(list: List<TopCate>) {
        models = list
    }

    fun submitList(list: List<TopCate>) = setData(list)

    init {
        this.addType<TopCate>(R.layout.item_block)

        this.onBind {
            val binding = getBinding<ItemBlockBinding>()
            binding.header.root.isGone = true
            binding.rv.setPadding(0, 0, 0, 0)

            binding.rv.grid(spanCount).setup {
                addType<Items>(R.layout.item_mine3)
                R.id.root.onClick {
                    val data = getModel<Items>()
                    data.onClick?.invoke()
                }
                onBind {
                    val binding = getBinding<ItemMine3Binding>()
                    val data = getModel<Items>()
                    val imgUrl = data.url
                    val imgRes = data.placeholder
                    // A null or empty url shows the placeholder resource directly; otherwise Glide
                    // shows that resource while loading and again if loading fails.
                    if (imgUrl.isNullOrEmpty()) {
                        binding.iv.setImageResource(imgRes)
                    } else {
                        (Glide.with(binding.iv.context) as GlideRequests).load(imgUrl).placeholder(imgRes)
                            .error(imgRes)
                            .into(binding.iv)
                    }

                }
            }.models = (getModel<TopCate>()).items
        }

    }
}
