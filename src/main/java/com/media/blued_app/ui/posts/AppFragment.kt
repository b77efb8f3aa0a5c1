/*
 * Shows the app home screen, with two lists and two ad banners filled from one app/appHome
 * request. handleViews attaches row setups to rv and rv2 and then loads. AppHomeFlow parses the
 * response, and a lifecycle-bound loading view writes the result into the banners and lists.
 */
package com.media.blued_app.ui.posts

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.binding.bindAdBannerDefaults
import com.media.blued_app.databinding.FragmentAppBinding
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycleLoadingView

@PageRoute(key = "/app_fragment", name = "应用列表")
class AppFragment : BaseFragment<FragmentAppBinding>() {

    override fun handleViews() {
        withBinding {
            rv.setup(AppItemSetup)
            rv2.setup(GroupAppSetup)
        }
        // This runs after both setup calls, since assigning models needs each list's adapter
        // already in place.
        loadAppHome()
    }

    override fun loadAppHome() {
        val params = HashMap<String, Any>()
        val resp = RequestRepository.request(
            "app/appHome",
            params
        )
        AppHomeFlow(resp).lifecycleLoadingView(this) {
            // A null banner list leaves banner and ratio as they were, while an empty one hides
            // both.
            banner?.apply {
                binding.banner.isVisible = this.isNotEmpty()
                binding.ratio.isVisible = this.isNotEmpty()
                binding.banner.bindAdBannerDefaults(this)
            }
            adItems?.apply {
                binding.ratio1.isVisible = this.isNotEmpty()
                binding.banner1.isGone = this.isEmpty()
                binding.banner1.bindAdBannerDefaults(this)
            }
            binding.rv2.models = groupItems
            binding.rv.models = hotItems
        }
    }

}
