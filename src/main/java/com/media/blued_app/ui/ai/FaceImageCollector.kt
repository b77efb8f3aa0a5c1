/*
 * Same bridge as for AI messages, but untyped. Each response body is decrypted and parsed with
 * Gson's adapter for Any, so the caller receives whatever generic structure the JSON forms, such
 * as maps, lists or primitives, and that value is forwarded to the wrapped collector.
 */
package com.media.blued_app.ui.ai

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class FaceImageCollector<T>(val collector: FlowCollector<Any>) : FlowCollector<T?> {


    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: T?) {
        val body = value as ResponseBody


        val type = typeOf<Any>().javaType
        @Suppress("UNCHECKED_CAST")
        val adapter = Configs.gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>

        val aesResponseBodyConverter = AesResponseBodyConverter(adapter, type)

        val a = aesResponseBodyConverter.convert(body) as Any

        collector.emit(a)
    }
}
