/*
 * Adapts a flow of raw ResponseBody values into a flow of Any: each emitted body is decoded by a
 * fresh AesResponseBodyConverter typed for Any, and the decoded object is forwarded to the wrapped
 * collector.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.ResponseBody

class AnyCollector(private val collector: FlowCollector<Any>) :
    FlowCollector<Any> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: Any) {
        val responseBody = value as ResponseBody
        val converter = AesResponseBodyConverter<Any>(
            androidx.media3.datasource.cache.b_2.h(Any::class.java, Configs.gson),
            typeOf<Any>().javaType
        )
        collector.emit(converter.convert(responseBody) as Any)
    }
}
