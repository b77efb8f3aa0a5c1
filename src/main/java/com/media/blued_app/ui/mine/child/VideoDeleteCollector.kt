/*
 * Converts the raw ResponseBody of the delete request into an untyped value with
 * AesResponseBodyConverter and passes it downstream, where the value itself goes unused.
 */
package com.media.blued_app.ui.mine.child

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

//视频删除请求
class VideoDeleteCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any?> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: Any?) {
        val responseBody = value as ResponseBody
        val gson = Configs.gson
        // With Any as the target, Gson's adapter produces whatever shape the JSON has, such as
        // maps, lists, strings or numbers.
        val adapter = gson.getAdapter(TypeToken.get(typeOf<Any>().javaType))
        val data = AesResponseBodyConverter<Any>(
            adapter as TypeAdapter<Any>,
            typeOf<Any>().javaType
        ).convert(responseBody) as Any
        collector.emit(data)
    }
}
