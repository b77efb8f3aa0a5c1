/*
 * Holds the ad list given at construction. In d, it looks up the view with id R.id.banner in the
 * holder and binds the list to it with bindAdBannerList.
 */
package com.media.blued_app.ui.home

import com.media.blued_app.R
import com.media.blued_app.binding.bindAdBannerList
import com.media.blued_app.entity.AdBean
import com.petterp.floatingx.listener.provider.IFxHolderProvider
import com.petterp.floatingx.view.FxViewHolder
import com.youth.banner.Banner

/**
 * 首页右下角的悬浮广告：把广告列表放进悬浮窗里的轮播。
 */
class BannerAdProvider(private val ads: List<AdBean>) : IFxHolderProvider {
    override fun d(holder: FxViewHolder) {
        bindAdBannerList(holder.getView(R.id.banner), ads)
    }
}
