/*
 * Decodes each encrypted response body into a model of the requested class and passes it
 * downstream, one emit per body, in the order the bodies arrive.
 */
package com.media.blued_app.dialog

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

internal class PostFlowCollector<T : Any>(
    private val downstream: FlowCollector<T>,
    private val clazz: Class<T>
) : FlowCollector<ResponseBody> {
    override suspend fun emit(value: ResponseBody) {
        // Decrypts the body and parses it into the requested model
        @Suppress("UNCHECKED_CAST")
        val decoded = AesResponseBodyConverter(b_2.h(clazz, Configs.gson()), clazz).convert(value) as T
        // If conversion fails, it throws before this line, so nothing is emitted for that body.
        downstream.emit(decoded)
    }
}
