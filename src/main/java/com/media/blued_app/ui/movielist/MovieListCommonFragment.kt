/*
 * Shows a paged list of MediaPdItem from movieList/search, filtered by parameters passed in as a
 * "filter" argument string. readArguments parses them once, and each page request adds the page
 * number to that same map. Row taps open the detail screen, while the favorite button posts to
 * movieList/doFavorite and writes the returned state back into the row.
 */
package com.media.blued_app.ui.movielist

import androidx.recyclerview.widget.RecyclerView
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.BindingAdapter
import com.media.blued_app.R
import com.media.blued_app.entity.MediaPdItem
import com.media.blued_app.ext.toHashMap
import com.media.blued_app.net.RequestRepository
import com.media.common.base.abs.RemoteListFragment
import com.media.common.base.ext.lifecycleLoadingDialog
import kotlinx.coroutines.flow.Flow

/**
 * 影单通用列表页面
 */
@PageRoute(key = "/movie_list_common", name = "影单列表")
class MovieListCommonFragment: RemoteListFragment<MediaPdItem>() {

    companion object

    // 筛选参数
    private var filterParams: HashMap<String, Any> = hashMapOf()

    override fun readArguments() {
        super.readArguments()

        val str: String? = arguments?.getString("filter")
        // A "filter" argument is required: if it is absent, the !! throws.
        filterParams = str?.toHashMap()!!
    }

    override fun setupItemTypes(adapter: BindingAdapter, rv: RecyclerView) {
        adapter.addType<MediaPdItem>(R.layout.item_movie_pd)
    }

    override fun setupClickListeners(adapter: BindingAdapter) {

        adapter.onClick(R.id.root) {
            val pd = getModel<MediaPdItem>()

            PdDetailActivity.start(requireContext(), pd.id, false)
        }

        adapter.onClick(R.id.btn_fav) {

            val pd = getModel<MediaPdItem>()

            val params = HashMap<String, Any>()
            // Without an id, the request is sent with no parameters.
            pd.id?.let { params["id"] = it }

            FavFlow(RequestRepository.request("movieList/doFavorite", params))
                .lifecycleLoadingDialog(this@MovieListCommonFragment) {

                    pd.isFav = this.isFav
                    pd.notifyChange() // 刷新数据
                }
        }

    }

    override fun remoteRequest(page: Int): Flow<List<MediaPdItem>> {

        // This overwrites the previous page value in the shared map, so the other filters carry
        // over to every page.
        filterParams[ "page" ] = page

        return RemoteListFlow(RequestRepository.request("movieList/search", filterParams))
    }
}
