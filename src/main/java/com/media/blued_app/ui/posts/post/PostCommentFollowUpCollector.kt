/*
 * Adapts a downstream ResultBean collector to receive raw response bodies: each body is decoded
 * through AesResponseBodyConverter and the result is emitted on, which is how
 * PostCommentFollowUpFlow yields typed values.
 */
package com.media.blued_app.ui.posts.post

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class PostCommentFollowUpCollector(private val collector: FlowCollector<ResultBean>) :
    FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        // Decrypts the response body into a ResultBean
        val adapter = b_2.h(ResultBean::class.java, Configs.gson())
        // A new adapter is built per body; the cast throws if the converter returns anything other
        // than a ResultBean, ending collection.
        val newValue = AesResponseBodyConverter(adapter, typeOf<ResultBean>().javaType).convert(value) as ResultBean
        collector.emit(newValue)
    }
}
