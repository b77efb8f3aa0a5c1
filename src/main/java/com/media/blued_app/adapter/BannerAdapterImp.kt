/*
 * Creates a bare, full-size ImageView for each page and loads that page's data into it with Glide.
 * No click handling lives here. The list is declared as strings, but pages bind as Any, so Glide
 * picks the loader from each value's runtime type.
 */
package com.media.blued_app.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.media.blued_app.engine.imageloader.ImageLoader
import com.youth.banner.adapter.BannerAdapter

/**
 * 广告横幅：每页一张图片（广告的 content）
 */
class BannerAdapterImp(
    list: List<String>,
    private val scaleType: ImageView.ScaleType? = ImageView.ScaleType.FIT_XY,
    private val isAppStart: Boolean = false
) : BannerAdapter<Any, BannerAdapterImp.Holder>(list) {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder {
        val image = ImageView(parent.context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        /**
         * A null scaleType argument falls back to FIT_XY, the same as the default.
         */
        image.scaleType = scaleType ?: ImageView.ScaleType.FIT_XY
        return Holder(image)
    }

    override fun onBindView(holder: Holder, data: Any, position: Int, size: Int) {
        // The start ad shows without a placeholder, so the welcome background stays until it loads.
        val request = Glide.with(holder.image).load(data)
        (if (isAppStart) request else request.placeholder(ImageLoader.defaultPlaceholder)).into(holder.image)
    }
}
