/*
 * Mirrors the follow-up collector without a target type: each response body is decoded with an Any
 * adapter and emitted downstream as whatever the converter produced.
 */
package com.media.blued_app.ui.posts.post

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class PostCommentPurchaseCollector(private val collector: FlowCollector<Any>) :
    FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        // Decrypts the response body without a specific result type
        val adapter = b_2.h(Any::class.java, Configs.gson())
        // A null conversion result makes the as Any cast throw rather than emit.
        val newValue = AesResponseBodyConverter(adapter, typeOf<Any>().javaType).convert(value) as Any
        collector.emit(newValue)
    }
}
