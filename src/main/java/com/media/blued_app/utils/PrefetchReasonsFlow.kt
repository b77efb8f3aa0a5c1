/*
 * Collecting this flow collects the source ResponseBody flow through a PrefetchReasonsCollector,
 * yielding converted beans; prefetchReasons takes only the first.
 */
package com.media.blued_app.utils

import com.media.blued_app.entity.PayErrorReasonsBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

// 预拉取原因列表 Flow
class PrefetchReasonsFlow(
    private val source: Flow<ResponseBody>
) : Flow<PayErrorReasonsBean> {
    override suspend fun collect(collector: FlowCollector<PayErrorReasonsBean>) {
        source.collect(PrefetchReasonsCollector(collector))
    }
}
