/*
 * Loads AI messages from the post/aiMessages endpoint and shows them as a list, with one item
 * layout per AIMessage. remoteRequest wraps the raw response flow so that AIMessageCollector
 * decrypts and parses each body into the list the base class displays. Paging is switched off, and
 * initViews sets an empty-state layout.
 */
package com.media.blued_app.ui.ai

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.media.blued_app.R
import com.media.blued_app.entity.AIMessage
import com.media.blued_app.net.RequestRepository
import com.media.common.base.abs.RemoteListFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody

class AIChatListFragment : RemoteListFragment<AIMessage>() {


    override fun addItemListType(adapter: BindingAdapter, rv: RecyclerView) {
        adapter.addType<AIMessage>(R.layout.item_ai_msg)
    }

    override fun isPageEnabled(): Boolean {
        return false
    }


    override fun remoteRequest(page: Int): Flow<List<AIMessage>> {
        // Null values are left out of the request parameters
        val params = HashMap<String, Any>()
        // Only page is sent, and because it is a non-null Int it always ends up in params.
        arrayOf<Pair<String, Any?>>(
            "page" to page,
        ).forEach { (key, value) ->
            if (value != null) params[key] = value
        }
        val response = RequestRepository.request("post/aiMessages", params)
        return flow { response.collect(AIMessageCollector<ResponseBody>(this)) }
    }


    override fun initViews() {
        super.initViews()
        bodyBinding {
            pager.c(false)
            pager.setEmptyLayout(R.layout.ai_no_data)

        }
    }
}
