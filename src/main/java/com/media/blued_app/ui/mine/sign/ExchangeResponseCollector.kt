/*
 * Decodes each response body with AesResponseBodyConverter, using an adapter from b_2.h and the
 * shared Configs.gson(), then emits the SignExchangeRecord to the wrapped collector.
 */
package com.media.blued_app.ui.mine.sign

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.sign.SignExchangeRecord
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.ResponseBody

/** 把 ResponseBody 解析为 SignExchangeRecord，转发给下游。 */
internal class ExchangeResponseCollector(
    private val collector: FlowCollector<SignExchangeRecord>,
) : FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        // Created on every emit, not cached.
        val adapter = b_2.h(
            SignExchangeRecord::class.java, Configs.gson(),
        )
        // If convert returns null or another type, the cast throws and the failure travels up the
        // collecting flow.
        val item = AesResponseBodyConverter<SignExchangeRecord>(
            adapter = adapter,
            type = typeOf<SignExchangeRecord>().javaType,
        ).convert(value) as SignExchangeRecord
        collector.emit(item)
    }
}
