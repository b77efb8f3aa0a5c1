/*
 * Turns a flow of encrypted response bodies into a flow of SignGoodsListData.
 */
package com.media.blued_app.ui.mine.sign

import com.media.blued_app.entity.sign.SignGoodsListData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/** Decrypting flow mapper for the sign center goods request. */
class SignCenterLoadGoodsFlow(
    private val flow: Flow<ResponseBody>,
) : Flow<SignGoodsListData> {
    override suspend fun collect(collector: FlowCollector<SignGoodsListData>) {
        // Each collect call collects the upstream again, routing every body through a new
        // decrypting collector.
        flow.collect(SignCenterLoadGoodsCollector(collector))
    }
}
