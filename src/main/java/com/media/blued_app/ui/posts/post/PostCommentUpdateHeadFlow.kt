/*
 * Wraps a flow of response bodies and emits one PostItem for each body, converting it with the
 * Gson instance from Configs.
 */
package com.media.blued_app.ui.posts.post

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.PostItem
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/**
 * Decrypts each post/detail response body into the PostItem that heads the comment list.
 */
internal class PostCommentUpdateHeadFlow(private val flow: Flow<ResponseBody>) : Flow<PostItem> {
    /**
     * Collects the upstream only when this flow is collected; a body that fails to convert ends
     * the collection with that exception.
     */
    override suspend fun collect(collector: FlowCollector<PostItem>) {
        flow.collect { body ->
            collector.emit(
                AesResponseBodyConverter(b_2.h(PostItem::class.java, Configs.gson()), PostItem::class.java).convert(body) as PostItem
            )
        }
    }
}
