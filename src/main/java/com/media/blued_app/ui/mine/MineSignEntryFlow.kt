/*
 * A cold wrapper: nothing runs until collect, which then pulls upstream and turns each body into a
 * SignDetail.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.entity.sign.SignDetail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import okhttp3.ResponseBody

/**
 * 包装 `Flow<ResponseBody>`，将每条元素经 [MineSignEntryCollector] 转换为 [SignDetail]。
 */
class MineSignEntryFlow(
    private val upstream: Flow<ResponseBody>
) : Flow<SignDetail> {
    override suspend fun collect(collector: FlowCollector<SignDetail>) {
        // A fresh collector is made per collection, so repeated collects share no state.
        upstream.collect(MineSignEntryCollector(collector))
    }
}
