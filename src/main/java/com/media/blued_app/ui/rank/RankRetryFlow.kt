/*
 * Adapts a response-body collector into a RankHoneBean collector. Each emitted body is converted
 * by an AesResponseBodyConverter built with Configs.gson, then passed on to the wrapped collector.
 */
package com.media.blued_app.ui.rank

import com.media.blued_app.entity.RankHoneBean
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.ResponseBody
import androidx.media3.datasource.cache.b_2

class RankRetryFlow<T>(
    private val collector:FlowCollector<RankHoneBean>
) : FlowCollector<ResponseBody> {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        // 解密响应体并转换为 RankHoneBean
        val clazz = RankHoneBean::class.java
        val gson = Configs.gson
        val adapter = b_2.h(clazz, gson)
        val responseBodyConverter = AesResponseBodyConverter<RankHoneBean>(
            adapter, typeOf<RankHoneBean>().javaType
        )
        // A new converter is built for each body; if conversion throws or the cast fails, nothing
        // reaches the wrapped collector.
        val result = responseBodyConverter.convert(value)as RankHoneBean
        collector.emit(result)
    }
}
