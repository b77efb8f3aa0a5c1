/*
 * Shows a three-column grid of MediaPdItem entries loaded page by page from the
 * "movieList/favorite" endpoint. Tapping an entry opens PdDetailActivity for its id. The
 * RemoteListFragment base calls these overrides for layout, spacing and clicks. It also calls
 * remoteRequest with each page number, and the encrypted response is turned into that page's
 * items.
 */
package com.media.blued_app.ui.movielist

import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.BindingAdapter
import com.drake.brv.annotaion.DividerOrientation
import com.google.gson.reflect.TypeToken
import com.media.blued_app.R
import com.media.blued_app.entity.MediaPdItem
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import com.media.common.base.abs.RemoteListFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@PageRoute(key = "/my_fav_pd", name = "收藏的影单")
class MyFavPdFragment : RemoteListFragment<MediaPdItem>() {
    /**
     * Shared across every request. Only "page" is ever set, and each call overwrites it.
     */
    private val params = hashMapOf<String, Any>()

    override fun addItemListType(adapter: BindingAdapter, rv: RecyclerView) {
        adapter.addType<MediaPdItem>(R.layout.item_fav_pd)
    }

    override fun getSpacing(): Int = SizeUtils.dp2px(8f)

    override fun getDividerOrientation(): DividerOrientation = DividerOrientation.GRID

    /**
     * Combined with GRID dividers and 8dp spacing, entries are laid out three per row.
     */
    override fun getSpanCount(): Int = 3

    override fun onViewClick(adapter: BindingAdapter) {
        adapter.onClick(R.id.root) {
            val item = getModel<MediaPdItem>()
            PdDetailActivity.start(requireContext(), item.id, false)
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun remoteRequest(page: Int): Flow<List<MediaPdItem>> {
        // Set before the request is built, so the page sent is the one just passed in.
        params["page"] = page
        return RequestRepository.request("movieList/favorite", params).map { body ->
            // Decrypt the response body and parse it into a list of items
            val adapter = Configs.gson.getAdapter(TypeToken.get(typeOf<MutableList<MediaPdItem>>().javaType))
            AesResponseBodyConverter(adapter, typeOf<MutableList<MediaPdItem>>()).convert(body) as MutableList<MediaPdItem>
        }
    }
}
