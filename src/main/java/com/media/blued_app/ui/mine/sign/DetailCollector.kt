/*
 * Takes each response body from an upstream flow, decodes it into a SignDetail with
 * AesResponseBodyConverter and the app's shared Gson configuration, and passes the result to the
 * wrapped downstream collector.
 */
package com.media.blued_app.ui.mine.sign

import androidx.media3.datasource.cache.b_2
import com.google.gson.TypeAdapter
import com.media.blued_app.entity.sign.SignDetail
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class DetailCollector (
    private val downstream: FlowCollector<SignDetail>
) : FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        // A new adapter and converter are built on every emit, so nothing is shared between
        // bodies.
        val rawAdapter: TypeAdapter<SignDetail> = b_2.h(SignDetail::class.java, Configs.gson())
        val aesBody: AesResponseBodyConverter<SignDetail> = AesResponseBodyConverter(rawAdapter, typeOf<SignDetail>().javaType)
        // If convert returns null, this non-null cast throws, and the exception reaches whoever
        // collects the flow.
        downstream.emit(aesBody.convert(value) as SignDetail)
    }
}
