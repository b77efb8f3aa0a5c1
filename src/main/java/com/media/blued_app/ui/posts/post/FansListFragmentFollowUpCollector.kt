/*
 * Decodes each follow response body into a ResultBean with AesResponseBodyConverter, using the
 * Java type derived from typeOf, and passes it on to the wrapped collector.
 */
package com.media.blued_app.ui.posts.post

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

internal class FansListFragmentFollowUpCollector(
    private val collector: FlowCollector<ResultBean?>,
) : FlowCollector<Any?> {
    /**
     * The opt-in is needed because typeOf(...).javaType is experimental standard library API.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: Any?) {
        val body = value as ResponseBody
        // A null conversion result throws, so downstream never receives null.
        val bean: ResultBean = AesResponseBodyConverter<ResultBean?>(b_2.h(ResultBean::class.java,
            Configs.gson()),
            typeOf<ResultBean>().javaType).convert(body)
                ?: throw NullPointerException("null cannot be cast to non-null type com.media.blued_app.entity.ResultBean")
        this.collector.emit(bean)
    }
}
