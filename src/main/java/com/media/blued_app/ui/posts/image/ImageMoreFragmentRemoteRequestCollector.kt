/*
 * Sits between the raw request flow and the post list consumer: each emitted value is cast to a
 * ResponseBody, decoded by AesResponseBodyConverter into a mutable list of PostItem with the Gson
 * from Configs.gson(), and forwarded downstream.
 */
package com.media.blued_app.ui.posts.image

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.PostItem
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.KTypeProjection
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

internal class ImageMoreFragmentRemoteRequestCollector(
    private val collector: FlowCollector<List<PostItem>?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value, null included, makes this cast throw.
        val body = value as ResponseBody
        // A null conversion result throws instead of being emitted.
        val list: MutableList<PostItem> = AesResponseBodyConverter<MutableList<PostItem>?>(b_2.i(
            PostItem::class.java, KTypeProjection.Companion, Configs.gson()),
            b_2.r(
                PostItem::class.java)).convert(body)
                ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.MutableList<com.media.blued_app.entity.PostItem>")
        this.collector.emit(list)
    }
}
