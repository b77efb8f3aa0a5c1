/*
 * Bridges a raw response flow to a flow of AIMessage lists. Each emitted value is taken as a
 * ResponseBody, decoded by AesResponseBodyConverter with a Gson adapter for
 * MutableList<AIMessage>, and the resulting list is passed on to the wrapped collector.
 */
package com.media.blued_app.ui.ai

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.media.blued_app.entity.AIMessage
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class AIMessageCollector<T>(val collector: FlowCollector<MutableList<AIMessage>>) : FlowCollector<T?> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: T?) {
        // If the value is not a ResponseBody, including null, this cast throws and nothing is
        // emitted.
        val body = value as ResponseBody
        val type = typeOf<MutableList<AIMessage>>().javaType
        @Suppress("UNCHECKED_CAST")
        val adapter = Configs.gson.getAdapter(TypeToken.get(type)) as TypeAdapter<MutableList<AIMessage>>
        val p = AesResponseBodyConverter(adapter, type)
        val result = p.convert(body) as MutableList<AIMessage>

        collector.emit(result)
    }
}
