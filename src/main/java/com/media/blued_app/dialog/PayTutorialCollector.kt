/*
 * Flow collector that treats each upstream value as an encrypted response body. It decrypts and
 * parses that body into a PayTutorialBean with a Gson-backed adapter, then emits the bean to the
 * wrapped collector.
 */
package com.media.blued_app.dialog

import androidx.media3.datasource.cache.JsonAdapters
import com.media.blued_app.entity.PayTutorialBean
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/** 将加密的响应体解密转换为 PayTutorialBean 后交给下游 */
class PayTutorialCollector<T>(val collector: FlowCollector<PayTutorialBean>) :
    FlowCollector<Any?> {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: Any?) {
        // A value that is not a ResponseBody fails this cast, and the ClassCastException
        // propagates out of collect.
        val body = value as ResponseBody
        // A new adapter and converter are built for every emitted value.
        val adapter = JsonAdapters.adapterFor(PayTutorialBean::class.java, Configs.gson())
        val bean = AesResponseBodyConverter<PayTutorialBean>(adapter, typeOf<PayTutorialBean>().javaType)
            .convert(body) as PayTutorialBean
        collector.emit(bean)
    }

}
