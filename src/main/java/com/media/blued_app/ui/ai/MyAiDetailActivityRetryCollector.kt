/*
 * MyAiDetailActivityRetryCollector turns the request's raw ResponseBody flow into an AIBean flow.
 * For each body it builds a Gson adapter for AIBean, wraps it in AesResponseBodyConverter,
 * converts the body and emits the result to the wrapped collector.
 */
package com.media.blued_app.ui.ai

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.media.blued_app.entity.AIBean
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.ResponseBody

// Decrypts each response body into an AIBean and passes it on
internal class MyAiDetailActivityRetryCollector(collector: FlowCollector<AIBean>) : FlowCollector<ResponseBody> {
    private val collector: FlowCollector<AIBean> = collector

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        // The adapter and converter are rebuilt on every emit rather than cached.
        val adapter: TypeAdapter<AIBean> = Configs.gson.getAdapter(TypeToken.get(AIBean::class.java))
        val bean = AesResponseBodyConverter<AIBean>(
            adapter,
            typeOf<AIBean>().javaType
        ).convert(value) as AIBean
        // If the conversion throws, this emit is never reached and the exception propagates
        // through the flow.
        collector.emit(bean)
    }
}
