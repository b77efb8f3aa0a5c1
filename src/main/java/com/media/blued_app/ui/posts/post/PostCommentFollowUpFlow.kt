/*
 * Turns a flow of response bodies into ResultBean values by collecting the source through
 * PostCommentFollowUpCollector; no work happens until collect runs.
 */
package com.media.blued_app.ui.posts.post

import com.media.blued_app.entity.ResultBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class PostCommentFollowUpFlow(private val flow: Flow<ResponseBody>) : Flow<ResultBean> {
    override suspend fun collect(collector: FlowCollector<ResultBean>) {
        flow.collect(PostCommentFollowUpCollector(collector))
    }
}
