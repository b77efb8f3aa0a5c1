/*
 * Shows the user's subscriptions as a paged remote list of UserInfo rows, and a tap on a row opens
 * UpActivity. remoteRequest writes the page into a shared params map and requests
 * "user/subscribe". It wraps the result so each value goes through SubscribeRemoteCollector before
 * it reaches the list.
 */
package com.media.blued_app.ui.mine.child

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.media.blued_app.R
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.mine.UpActivity
import com.media.common.base.abs.RemoteListFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

//我的关注
class SubscribeFragment : RemoteListFragment<UserInfo>() {

    /**
     * Kept across calls, and only "page" is written, so each request replaces the previous page
     * number.
     */
    val params = hashMapOf<String, Any>()

    override fun addItemListType(adapter: BindingAdapter, rv: RecyclerView) {
        adapter.addType<UserInfo>(R.layout.item_subscribe_list)
    }

    override fun onViewClick(adapter: BindingAdapter) {
        adapter.onClick(R.id.root) {
            val data = getModel<UserInfo>()
            // A null uid makes the tap do nothing.
            data.uid?.let { UpActivity.start(requireContext(), it) }
        }
    }

    override fun remoteRequest(pageIndex: Int): Flow<List<UserInfo>> {
        params["page"] = pageIndex
        val upstream = RequestRepository.request("user/subscribe", params)
        //将响应解密为列表
        return object : Flow<List<UserInfo>> {
            override suspend fun collect(collector: FlowCollector<List<UserInfo>>) {
                upstream.collect(SubscribeRemoteCollector(collector))
            }
        }
    }
}
