/*
 * Turns a flow of raw response bodies into a flow of SignDetail. Each collect call collects the
 * source once and decodes every body through a DetailCollector that wraps the caller's collector.
 */
package com.media.blued_app.ui.mine.sign

import com.media.blued_app.entity.sign.SignDetail
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class DetailFlow (
    private val source: Flow<ResponseBody>
) : Flow<SignDetail> {
    override suspend fun collect(collector: FlowCollector<SignDetail>) {
        source.collect(DetailCollector(collector))
    }
}
