/*
 * Shows a pull-to-refresh grid of app items from the "app/appList" request, with a banner area
 * above it that appears only when banners come back. initViews wires refresh and item clicks, then
 * starts the first fetch. fetchApps sends the request, turns each raw response into an AppHome
 * through AppHomeCollector and binds banner and items. The last lambda passed to lifecycle stops
 * the refresh indicator.
 */
package com.media.blued_app.ui.app

import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.b
import com.drake.brv.utils.d
import com.drake.brv.utils.f
import com.drake.brv.utils.setup
import com.media.blued_app.AdRouter
import com.media.blued_app.R
import com.media.blued_app.binding.bindAdBannerList
import com.media.blued_app.databinding.FragmentApp1Binding
import com.media.blued_app.entity.AppHome
import com.media.blued_app.entity.AppItem
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle
import kotlinx.coroutines.flow.flow

@PageRoute(name = "应用Tab2", key = "/app_2")
class App2Fragment : BaseFragment<FragmentApp1Binding>() {
    /**
     * The `!!` throws on first access, which is the first fetch, if the fragment has no "code"
     * argument.
     */
    private val code: String by lazy { arguments?.getString("code")!! }

    companion object {}

    override fun initViews() {
        bodyBinding {
            refreshLayout.onRefresh {
                fetchApps()
            }

            rv.setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)

            rv.d(2)
            rv.b(SizeUtils.dp2px(10f), DividerOrientation.VERTICAL)
            rv.setup {
                addType<AppItem>(R.layout.item_app3)

                onClick(R.id.root) {
                    // The clicked row's AppItem model goes to AdRouter.
                    AdRouter.open(context, getModel<AppItem>())
                }
            }
        }

        fetchApps()
    }

    fun fetchApps() {
        val params = HashMap<String, Any>()
        // Parameters with a null value are left out of the request
        for ((key, value) in arrayOf<Pair<String, Any?>>("code" to code, "page" to 1)) {
            if (value != null) {
                params[key] = value
            }
        }
        // Page is always 1, so every refresh reloads the first page only.
        val responses = RequestRepository.request("app/appList", params)
        flow<AppHome> {
            responses.collect(AppHomeCollector(this))
        }.lifecycle(this, {
            bodyBinding {
                // The banner container is hidden when banner is null or empty.
                fl.visibility =
                    if (this@lifecycle.banner?.isNotEmpty() == true) View.VISIBLE else View.GONE
                bannerView.bindAdBannerList(this@lifecycle.banner)
                rv.f(this@lifecycle.items)
            }
        }, null, null, null, {
            requireBinding().refreshLayout.finish()
        })
    }
}
