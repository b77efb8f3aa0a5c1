/*
 * BannerAndShareCallback plays one of two roles, depending on what is passed in. As a banner click
 * listener, first is a List<AdBean> and second is the Banner. As a storage permission callback,
 * first is a MyAiDetailActivity and second is the Bitmap to save. Both constructor values are
 * untyped and are cast only when used, so a mismatched pair fails with ClassCastException at click
 * or callback time.
 */
package com.media.blued_app.ui.ai

import android.graphics.Bitmap
import com.blankj.utilcode.util.PermissionUtils
import com.media.blued_app.AdRouter
import com.media.blued_app.entity.AdBean
import com.media.blued_app.utils.AnalyticsHelper
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

class BannerAndShareCallback(first: Any, second: Any) : PermissionUtils.SingleCallback, OnBannerListener<Any> {
    private val first: Any = first
    private val second: Any = second

    @Suppress("UNCHECKED_CAST")
    override fun OnBannerClick(data: Any?, position: Int) {
        (first as List<AdBean>)[position].apply {
            // Tracking failures are caught here so that the routing below still runs.
            try {
                val adId = this.id ?: ""
                val type = this.type ?: "banner"
                // Ads with a null or empty id are routed but not tracked.
                if (adId.isNotEmpty()) {
                    AnalyticsHelper.trackAdClick(
                        (second as Banner<*, *>).context,
                        "banner", "横幅广告",
                        adId, type, this.key ?: ""
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AdRouter.route((second as Banner<*, *>).context, this)
        }
    }

    override fun callback(
        isAllGranted: Boolean,
        granted: MutableList<String>,
        deniedForever: MutableList<String>,
        denied: MutableList<String>
    ) {
        // Nothing happens if any permission is denied, so the save is silently dropped.
        if (isAllGranted) (first as MyAiDetailActivity).saveBitmap(second as Bitmap)
    }
}
