/*
 * Adapts a flow of raw response bodies into SignExchangeRecord values, decoding each body through
 * ExchangeResponseCollector as it is collected.
 */
package com.media.blued_app.ui.mine.sign

import com.media.blued_app.entity.sign.SignExchangeRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

internal class ExchangeFlow(
    private val source: Flow<ResponseBody>,
) : Flow<SignExchangeRecord> {
    override suspend fun collect(collector: FlowCollector<SignExchangeRecord>) {
        source.collect(ExchangeResponseCollector(collector))
    }
}
