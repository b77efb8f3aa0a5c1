/*
 * Decrypts and parses each encrypted response body into SignExchangeRecordListData for the wrapped
 * collector. SignRecordLoadRecordsFlow wraps its downstream in this collector, so
 * SignRecordActivity receives parsed record lists.
 */
package com.media.blued_app.ui.mine.sign

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.sign.SignExchangeRecordListData
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/** Collector that unwraps encrypted ResponseBody to SignExchangeRecordListData. */
class SignRecordLoadRecordsCollector(
    private val collector: FlowCollector<SignExchangeRecordListData>,
) : FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        // A new adapter and converter are made per body. A null or mistyped convert result makes
        // the cast throw and fails the flow.
        collector.emit(
            b_2.h(SignExchangeRecordListData::class.java, Configs.gson).let { adapter ->
                AesResponseBodyConverter(adapter, typeOf<SignExchangeRecordListData>().javaType)
            }.convert(value) as SignExchangeRecordListData,
        )
    }
}
