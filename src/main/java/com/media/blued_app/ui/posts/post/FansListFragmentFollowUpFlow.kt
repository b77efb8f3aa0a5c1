/*
 * Turns the follow request's body flow into ResultBean values, delegating each collect to the
 * upstream through a new FansListFragmentFollowUpCollector.
 */
package com.media.blued_app.ui.posts.post

import com.media.blued_app.entity.ResultBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

internal class FansListFragmentFollowUpFlow(
    private val upstream: Flow<ResponseBody?>,
) : Flow<ResultBean?> {
    override suspend fun collect(collector: FlowCollector<ResultBean?>) {
        this.upstream.collect(
            FansListFragmentFollowUpCollector(collector)
        )
    }
}
