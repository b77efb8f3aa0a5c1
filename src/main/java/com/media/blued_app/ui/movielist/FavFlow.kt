/*
 * Wraps a flow of response bodies so that collecting it yields ResultBean values, with each body
 * parsed by a FavCollector built around the caller's collector.
 */
package com.media.blued_app.ui.movielist

import com.media.blued_app.entity.ResultBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/**
 * 收藏接口解析返回值
 */
class FavFlow(private val source: Flow<ResponseBody> ) : Flow<ResultBean> {

    override suspend fun collect(collector: FlowCollector<ResultBean>) {

        source.collect(FavCollector(collector))
    }
}
