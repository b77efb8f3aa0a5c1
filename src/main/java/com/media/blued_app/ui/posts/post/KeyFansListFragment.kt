/*
 * Shows fan results grouped into sections: each outer row binds a SortFans and passes its items to
 * an inner list whose adapter is configured by FansAdapterSetup. The pager loads data by
 * requesting "user/doSearchUpByGroup" with the shared params map, then decrypting and parsing the
 * body into a list of SortFans. Filters are written into that same map, so FansAdapterSetup's
 * keyword lookup and every later request see them.
 */
package com.media.blued_app.ui.posts.post

import android.view.View
import androidx.annotation.CallSuper
import app.media.res.generated.values.R
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.utils.e
import com.drake.brv.utils.f
import com.drake.brv.utils.setup
import com.google.gson.reflect.TypeToken
import com.media.blued_app.core.SearchInterface
import com.media.blued_app.databinding.FragmentKeyFansListBinding
import com.media.blued_app.databinding.ItemGroupActorBinding
import com.media.blued_app.entity.SortFans
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.collectIntoPage
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.map

/**
 *  重点粉丝列表
 */
@PageRoute(key = "/key_fans", name = "重点粉丝")
class KeyFansListFragment : BaseFragment<FragmentKeyFansListBinding>(),
    SearchInterface {

    companion object {}

    override fun onSearchStateChanged(isSearch: String, isSearchResult: Boolean) {
    }

    @CallSuper
    override fun initEvents() {
        refreshPager()
        observeEvents {}
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun initViews() {
        binding.pager.c(false)
        binding.list.e().setup {
            addType<SortFans>(R.layout.item_group_actor)
            d = FansAdapterSetup(this@KeyFansListFragment)
            onBind {
                // Reuse the holder's cached view binding, creating it on first bind
                val itemBinding = if (d == null) {
                    (ItemGroupActorBinding::class.java.getMethod("bind", View::class.java)
                        .invoke(null, itemView) as ItemGroupActorBinding).also { d = it }
                } else {
                    d as ItemGroupActorBinding
                }
                itemBinding.rv.f(
                    getModel<SortFans>().items
                )
            }
        }
        binding.pager.g1 = {

            RequestRepository.request(
                "user/doSearchUpByGroup",
                params.apply {
                    // put changes params itself, so "type" = "av" stays in the map for all later
                    // requests.
                    put("type", "av")
                }).map { body ->
                // Decrypt the response body and parse it as a list of groups
                val gson = Configs.gson
                // The Gson adapter is built for MutableList<SortFans> so the converter can parse
                // the decrypted payload straight into groups.
                val adapter = gson.getAdapter(TypeToken.get(typeOf<MutableList<SortFans>>().javaType))
                AesResponseBodyConverter(adapter, typeOf<MutableList<SortFans>>())
                    .convert(body) as MutableList<SortFans>
            }.collectIntoPage(this@KeyFansListFragment, this, false)

        }
    }

    override fun refreshPager() {
        binding.pager.K()
    }

    /**
     * Holds the request arguments; a key set through setFilter overwrites any earlier value under
     * the same key.
     */
    val params = hashMapOf<String, Any?>()
    override fun setFilter(key: String, value: String) {
        params[key] = value
        binding.pager.apply {
            // The page index goes back to 1 because the filter changed the query, so earlier pages
            // no longer apply.
            index = 1
            F()
        }
        // Scrolls to the top so the new results are seen from the start.
        binding.list.scrollToPosition(0)
    }
}
