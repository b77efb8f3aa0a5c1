/*
 * Lists the user's own videos page by page and lets each row be opened or deleted. Paging works
 * like the subscription list: remoteRequest sets "page" in a shared map, calls "movie/my" and
 * sends results through VideoRemoteCollector. A tap on btn sends "movie/delete" with the row's id,
 * converts the reply through VideoDeleteCollector and then drops the row. A tap on root opens
 * VideoDetailActivity.
 */
package com.media.blued_app.ui.mine.child

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.media.blued_app.R
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.play.VideoDetailActivity
import com.media.common.base.abs.RemoteListFragment
import com.media.common.base.ext.collectRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

//视频列表
class VideoListFragment : RemoteListFragment<MediaItem>() {

    /**
     * Reused for every page, and only the "page" key changes.
     */
    val params = hashMapOf<String, Any>()

    override fun addItemListType(adapter: BindingAdapter, rv: RecyclerView) {
        adapter.addType<MediaItem>(R.layout.item_my_video)
    }

    override fun onViewClick(adapter: BindingAdapter) {
        adapter.onClick(R.id.btn) {
            val data = getModel<MediaItem>()
            // A fresh map, apart from the paging params, so the id never reaches list requests; a
            // null id sends the delete with no id.
            val params = hashMapOf<String, Any>()
            data.id?.let { params["id"] = it }
            val upstream = RequestRepository.request("movie/delete", params)
            object : Flow<Any> {
                override suspend fun collect(collector: FlowCollector<Any>) {
                    upstream.collect(VideoDeleteCollector(collector))
                }
            }.collectRequest(this@VideoListFragment) {
                //删除成功后移除该条目
                adapter.mutable.removeAt(modelPosition)
                adapter.notifyItemRemoved(layoutPosition)
            }
        }
        adapter.onClick(R.id.root) {
            val data = getModel<MediaItem>()
            // id is passed even when null, unlike the delete path.
            VideoDetailActivity.start(requireContext(), data.id)
        }
    }

    override fun remoteRequest(pageIndex: Int): Flow<List<MediaItem>> {
        params["page"] = pageIndex
        val upstream = RequestRepository.request("movie/my", params)
        //将响应解密为列表
        return object : Flow<List<MediaItem>> {
            override suspend fun collect(collector: FlowCollector<List<MediaItem>>) {
                upstream.collect(VideoRemoteCollector(collector))
            }
        }
    }
}
