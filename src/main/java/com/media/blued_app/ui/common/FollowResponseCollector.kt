/*
 * Adapts the raw follow-request flow: each emitted value is cast to an OkHttp ResponseBody,
 * decrypted and parsed by AesResponseBodyConverter into one ResultBean, and passed on to the
 * wrapped collector. A value of any other type fails the cast.
 */
package com.media.blued_app.ui.common

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class FollowResponseCollector<T>(private val collector: FlowCollector<ResultBean>) :
    FlowCollector<Any> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: Any) {
        val body = value as ResponseBody
        // 每次创建 TypeAdapter 获取转换器来解密
        val adapter = b_2.h(
            ResultBean::class.java,
            Configs.gson
        )
        val r = AesResponseBodyConverter<ResultBean>(
            adapter,
            typeOf<ResultBean>().javaType
        )
        val bean = r.convert(body) as ResultBean

        return collector.emit(bean)
    }
}
