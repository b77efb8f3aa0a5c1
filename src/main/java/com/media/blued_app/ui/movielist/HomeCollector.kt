/*
 * Adapts a flow of response bodies into a flow of MovieListBean for the home page. HomeFlow holds
 * the source, and on collect it wraps the caller's collector in a HomeCollector, which parses each
 * body and emits the result. Nothing is read until HomeFlow is collected.
 */
package com.media.blued_app.ui.movielist

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.media.blued_app.entity.MovieListBean
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.ResponseBody

class HomeFlow(private val source: Flow<ResponseBody>) : Flow<MovieListBean> {

    override suspend fun collect(collector: FlowCollector<MovieListBean>) {

        source.collect(HomeCollector(collector))
    }
}

//获取影单首页列表
class HomeCollector(private val downstream: FlowCollector<MovieListBean>) : FlowCollector<ResponseBody> {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {

        @Suppress("UNCHECKED_CAST")
        val fi = Configs.gson.getAdapter(TypeToken.get(typeOf<MovieListBean>().javaType)) as TypeAdapter<MovieListBean>

        // Parsing goes through AesResponseBodyConverter with the MovieListBean adapter, and each
        // body yields exactly one emitted bean.
        downstream.emit(AesResponseBodyConverter<MovieListBean>(fi, typeOf<MovieListBean>().javaType).convert(value) as MovieListBean)
    }
}
