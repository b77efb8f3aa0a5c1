/*
 * Shows a refreshable list of app groups, each with a name, an optional ad image and a five-column
 * grid of apps, under an optional ad banner. initViews sets up the nested adapters and then calls
 * fetchHome, which is also what a pull-to-refresh runs. fetchHome requests "app/groupHome", turns
 * the response body into AppHome with AesResponseBodyConverter, then puts the banner and group
 * list on the views and ends the refresh animation.
 */
package com.media.blued_app.ui.app

import androidx.core.view.isVisible
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.AdRouter
import com.media.blued_app.R
import com.media.blued_app.binding.bindAdBannerList
import com.media.blued_app.databinding.FragmentApp1Binding
import com.media.blued_app.databinding.ItemApp1GroupBinding
import com.media.blued_app.entity.AppHome
import com.media.blued_app.entity.AppItem
import com.media.blued_app.entity.GroupApp
import com.media.blued_app.ext.loadImage
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okhttp3.ResponseBody

@PageRoute(key = "/app_1", name = "应用Tab1")
class App1Fragment : BaseFragment<FragmentApp1Binding>() {

    /**
     * Read lazily on first use in fetchHome; throws if the fragment has no arguments or no "code"
     * string.
     */
    private val code by lazy { arguments?.getString("code")!! }

    override fun initViews() {
        bodyBinding {
            refreshLayout.onRefresh { fetchHome() }
            rv.linear()
            rv.setup {
                addType<GroupApp>(R.layout.item_app1_group)
                // Runs once per created group view holder, so the child grid, divider and click
                // handler are built once and reused; onBind only swaps the child models.
                onCreate {
                    val rvChild = getBinding<ItemApp1GroupBinding>().rvChild
                    rvChild.grid(5)
                    rvChild.divider(SizeUtils.dp2px(6f), DividerOrientation.GRID)
                    rvChild.setup {
                        addType<AppItem>(R.layout.item_app_v_small)
                        onClick(R.id.root) {
                            AdRouter.openApp(context, getModel<AppItem>())
                        }
                    }
                }
                onBind {
                    val binding = getBinding<ItemApp1GroupBinding>()
                    val app = getModel<GroupApp>()
                    binding.tv.text = app.name
                    // Hides the ad image when the group has no ad; loadImage is still called, with
                    // a null image.
                    binding.ivAd.isVisible = app.ad != null
                    binding.ivAd.loadImage(app.ad?.image)
                    binding.rvChild.models = app.list
                }
                onClick(R.id.ivAd) {
                    AdRouter.openAd(context, getModel<GroupApp>().ad)
                }
            }
        }
        // Called after both adapters are set up, so models assigned on response have an adapter to
        // render them.
        fetchHome()
    }

    /**
     * Needed for typeOf and javaType, which are experimental in the standard library.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun fetchHome() {
        // Always asks for page 1; every refresh reloads the whole first page.
        val params = arrayOf<Pair<String, Any?>>("code" to code, "page" to 1)
        // Only non-null parameters are sent
        val map = HashMap<String, Any>()
        for ((key, value) in params) {
            if (value != null) {
                map[key] = value
            }
        }
        val flow: Flow<ResponseBody> = RequestRepository.request("app/groupHome", map)
        flow.map { body ->
            val adapter = Configs.gson.getAdapter(AppHome::class.java)
            AesResponseBodyConverter<AppHome>(adapter, typeOf<AppHome>().javaType).convert(body) as AppHome
        }.lifecycle(this, {
            // The success block gets AppHome as its receiver, so it is captured before bodyBinding
            // changes this.
            val home = this
            bodyBinding {
                // The banner container stays hidden when banner is null or empty.
                fl.isVisible = !home.banner.isNullOrEmpty()
                bannerView.bindAdBannerList(home.banner)
                rv.models = home.list
            }
        }) {
            binding.refreshLayout.finish()
        }
    }

    companion object
}
