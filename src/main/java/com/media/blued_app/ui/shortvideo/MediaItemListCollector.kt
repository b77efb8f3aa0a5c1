/*
 * Turns a flow of raw response bodies into a flow of media-item lists. Each emitted value is cast
 * to an OkHttp ResponseBody and decoded by AesResponseBodyConverter with a Gson-based adapter for
 * MediaItem. The resulting list is passed on to the wrapped downstream collector.
 */
package com.media.blued_app.ui.shortvideo

import com.media.blued_app.entity.MediaItem
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import kotlin.reflect.KTypeProjection

class MediaItemListCollector<T>(
    private val collector: FlowCollector<MutableList<MediaItem>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The generic T is not checked, so an upstream value that is not a ResponseBody fails here
        // with ClassCastException.
        val _value = value as ResponseBody
        val gson = Configs.gson
        val adapter = androidx.media3.datasource.cache.b_2.i(
            MediaItem::class.java, KTypeProjection.Companion, gson
        )
        collector.emit(
            AesResponseBodyConverter(
                adapter, androidx.media3.datasource.cache.b_2.r(MediaItem::class.java)
            ).convert(_value) as MutableList<MediaItem>
        )
    }
}
