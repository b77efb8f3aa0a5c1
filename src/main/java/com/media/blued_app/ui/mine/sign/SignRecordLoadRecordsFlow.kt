/*
 * Maps a flow of encrypted response bodies to SignExchangeRecordListData.
 */
package com.media.blued_app.ui.mine.sign

import com.media.blued_app.entity.sign.SignExchangeRecordListData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/** Decrypting flow mapper for sign/exchangeRecords. */
class SignRecordLoadRecordsFlow(
    private val flow: Flow<ResponseBody>,
) : Flow<SignExchangeRecordListData> {
    override suspend fun collect(collector: FlowCollector<SignExchangeRecordListData>) {
        // Every collect collects the upstream again through a fresh
        // SignRecordLoadRecordsCollector.
        flow.collect(SignRecordLoadRecordsCollector(collector))
    }
}
