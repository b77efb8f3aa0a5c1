/*
 * Wraps a response body flow; collecting it collects the upstream through
 * CollectImageRemoteCollector, so each body reaches the caller as one parsed post list.
 */
package com.media.blued_app.ui.common

import com.media.blued_app.entity.PostItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class CollectImageRemoteFlow(private val upstream: Flow<ResponseBody>) : Flow<List<PostItem>> {
    override suspend fun collect(collector: FlowCollector<List<PostItem>>) {
        val downstream = CollectImageRemoteCollector(collector)
        upstream.collect(downstream)
    }
}
