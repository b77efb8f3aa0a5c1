/*
 * Adapts the raw list-request flow used by remoteRequest: each emitted value must be a
 * ResponseBody, which AesResponseBodyConverter decrypts and parses as a MediaItem list. That list
 * is emitted to the wrapped collector as one page, and a value of another type fails the cast.
 */
package com.media.blued_app.ui.common

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.KTypeProjection
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class RemoteResponseCollector<T>(private val collector: FlowCollector<List<MediaItem>>) : FlowCollector<Any>{
    override suspend fun emit(value: Any) {
        val body = value as ResponseBody
        // 每次创建 TypeAdapter 获取转换器来解密
        val adapter = b_2.i(
            MediaItem::class.java,
            KTypeProjection.Companion,
            Configs.gson
        )
        val r = AesResponseBodyConverter<MutableList<MediaItem>>(
            adapter,
            b_2.r(MediaItem::class.java)
        )
        val realValue = r.convert(body) as MutableList<MediaItem>

        return collector.emit(realValue)
    }
}
