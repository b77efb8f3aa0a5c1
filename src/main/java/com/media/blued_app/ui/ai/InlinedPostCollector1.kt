/*
 * Sits between RequestRepository's ResponseBody flow and the outer flow built for face-image
 * requests in AIPushActivity, so that outer flow emits decoded values instead of raw bodies.
 */
package com.media.blued_app.ui.ai

import com.google.gson.TypeAdapter
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

// Decrypts each response body and passes the converted value on
class InlinedPostCollector1(private val collector: FlowCollector<Any>) : FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        // A fresh adapter and converter are built on every emit with Any as the target type, so
        // nothing is shared between responses.
        val emptyConverter: TypeAdapter<Any> =
            androidx.media3.datasource.cache.b_2.h(Any::class.java, Configs.gson())
        val convert = AesResponseBodyConverter<Any>(
            emptyConverter,
            typeOf<Any>().javaType
        ).convert(value) ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Any")
        collector.emit(convert)
    }

}
