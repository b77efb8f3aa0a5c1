/*
 * Parses each raw favorite-request response body into a ResultBean and forwards it to the
 * downstream collector; FavFlow creates one of these per collection.
 */
package com.media.blued_app.ui.movielist

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.ResponseBody

//返回收藏的结果值是否收藏
class FavCollector(private val downstream: FlowCollector<ResultBean> ) : FlowCollector<ResponseBody> {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {

        @Suppress("UNCHECKED_CAST")
        val fi = Configs.gson.getAdapter(TypeToken.get(typeOf<ResultBean>().javaType)) as TypeAdapter<ResultBean>

        // The Gson adapter and the same Java type go to AesResponseBodyConverter, and its result
        // is cast to ResultBean before being emitted.
        downstream.emit(AesResponseBodyConverter<ResultBean>(fi, typeOf<ResultBean>().javaType).convert(value) as ResultBean)
    }
}
