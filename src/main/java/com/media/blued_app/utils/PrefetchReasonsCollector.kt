/*
 * Converts each upstream ResponseBody into a PayErrorReasonsBean through an
 * AesResponseBodyConverter built from a b_2.h adapter and the bean's reflected Java type. It
 * forwards the result to target, serving the prefetch path through PrefetchReasonsFlow.
 */
package com.media.blued_app.utils

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.PayErrorReasonsBean
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

// 预拉取原因列表 Collector
class PrefetchReasonsCollector(
    private val target: FlowCollector<PayErrorReasonsBean>
) : FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        val adapter = b_2.h(PayErrorReasonsBean::class.java, Configs.gson)
        val typeToken = typeOf<PayErrorReasonsBean>().javaType
        target.emit(AesResponseBodyConverter(adapter, typeToken).convert(value) as PayErrorReasonsBean)
    }
}
