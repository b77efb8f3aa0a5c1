/*
 * Turns each raw response body from the fans list request into a mutable list of FansItem with
 * AesResponseBodyConverter and the Gson from Configs.gson(), then emits it to the wrapped
 * collector.
 */
package com.media.blued_app.ui.posts.post

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.FansItem
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.KTypeProjection
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

internal class FansListFragmentRemoteRequestCollector(
    private val collector: FlowCollector<List<FansItem>?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value, null included, makes this cast throw.
        val body = value as ResponseBody
        // A null conversion result throws instead of being emitted.
        val list: MutableList<FansItem> = AesResponseBodyConverter<MutableList<FansItem>?>(b_2.i(
            FansItem::class.java, KTypeProjection.Companion, Configs.gson()),
            b_2.r(
                FansItem::class.java)).convert(body)
                ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.MutableList<com.media.blued_app.entity.FansItem>")
        this.collector.emit(list)
    }
}
