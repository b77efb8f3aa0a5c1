package androidx.media3.exoplayer.analytics

import com.media.blued_app.AdRouter
import com.media.blued_app.entity.AdBean
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

/**
 * Banner click of bindAdBannerWithSlot: reports the click under the banner's slot, then routes the ad.
 */
class o(
    private val list: List<AdBean>,
    private val isAppStart: Boolean,
    private val banner: Banner<*, *>,
    private val slotKey: String,
    private val slotName: String
) : OnBannerListener<Any> {

    override fun OnBannerClick(data: Any?, position: Int) {
        val ad = list.getOrNull(position) ?: return
        try {
            // Clicks are tracked only for ads with an id; the start ad counts as a splash ad.
            if (!ad.id.isNullOrEmpty()) {
                com.media.blued_app.utils.AnalyticsHelper.trackAdClick(
                    banner.context, slotKey, slotName, ad.id, if (isAppStart) "splash" else ad.type ?: "banner", ad.key ?: ""
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AdRouter.route(banner.context, ad)
    }
}
