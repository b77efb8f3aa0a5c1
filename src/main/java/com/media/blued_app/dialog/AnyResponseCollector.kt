/*
 * Converts each response body from the upstream into an untyped value and forwards it on. emit
 * builds a converter from the shared Gson adapter for Any and its Java type, then re-emits the
 * converted result.
 */
package com.media.blued_app.dialog

import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.ResponseBody

internal class AnyResponseCollector(
    private val collector: FlowCollector<Any>
) : FlowCollector<ResponseBody> {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        val response = AesResponseBodyConverter<Any>(
            Configs.gson.getAdapter(Any::class.java),
            typeOf<Any>().javaType
        ).convert(value) as Any
        collector.emit(response)
    }
}
