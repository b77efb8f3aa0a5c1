/*
 * Decodes each response body into a ResultBean with AesResponseBodyConverter and forwards it to
 * the wrapped collector. ChapterActivity.buy wraps its request flow in this collector.
 */
package com.media.blued_app.ui.mh.comics

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/**
 * 通过AesResponseBodyConverter将响应体解析成ResultBean,
 * 再将ResultBean交给下游collector处理
 */
class ResultBeanCollector(
    private val collector: FlowCollector<ResultBean>
) : FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        val gson = Configs.gson()
        val adapter = b_2.h(ResultBean::class.java, gson)
        // A new converter is built on every emit, using the shared Gson from Configs.
        val converter = AesResponseBodyConverter<ResultBean>(
            adapter = adapter,
            type = typeOf<ResultBean>().javaType,
        )
        // The cast throws ClassCastException if convert returns anything other than a ResultBean.
        collector.emit(converter.convert(value) as ResultBean)
    }
}
