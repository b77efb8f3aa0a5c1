/*
 * Decodes each response body into a VideoDetail with AesResponseBodyConverter and forwards it to
 * the wrapped collector. ChapterActivity.loadData wraps its detail request in this collector.
 */
package com.media.blued_app.ui.mh.comics

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/**
 * 通过AesResponseBodyConverter将响应体解析成VideoDetail,
 * 再将VideoDetail交给下游collector处理
 */
class VideoDetailCollector(
    private val collector: FlowCollector<VideoDetail>
) : FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        val gson = Configs.gson()
        val adapter = b_2.h(VideoDetail::class.java, gson)
        // The converter and its adapter are rebuilt for every body, using the shared Gson from
        // Configs.
        val converter = AesResponseBodyConverter<VideoDetail>(
            adapter = adapter,
            type = typeOf<VideoDetail>().javaType,
        )
        // The cast throws ClassCastException if convert returns anything other than a VideoDetail.
        collector.emit(converter.convert(value) as VideoDetail)
    }
}
