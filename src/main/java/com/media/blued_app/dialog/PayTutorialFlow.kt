/*
 * Flow that wraps an untyped upstream and yields PayTutorialBean values by routing each upstream
 * emission through PayTutorialCollector.
 */
package com.media.blued_app.dialog

import com.media.blued_app.entity.PayTutorialBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 把响应体流映射为 PayTutorialBean 流 */
class PayTutorialFlow(val upstream: Flow<*>) : Flow<PayTutorialBean> {

    override suspend fun collect(collector: FlowCollector<PayTutorialBean>) {
        // The upstream is collected only when this flow itself is collected.
        upstream.collect(PayTutorialCollector<PayTutorialBean>(collector))
    }

}
