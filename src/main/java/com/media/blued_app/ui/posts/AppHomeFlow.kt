/*
 * Turns a flow of raw response bodies into parsed AppHome values. Each collect subscribes to
 * upstream through a Collector that converts every body and forwards it, so nothing runs until the
 * flow is collected.
 */
package com.media.blued_app.ui.posts

import com.media.blued_app.entity.AppHome
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/** Decrypts each response body of the upstream flow into an [AppHome]. */
internal class AppHomeFlow(
    private val upstream: Flow<ResponseBody>
) : Flow<AppHome> {

    override suspend fun collect(collector: FlowCollector<AppHome>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(private val downstream: FlowCollector<AppHome>) : FlowCollector<ResponseBody> {
        @OptIn(ExperimentalStdlibApi::class)
        override suspend fun emit(value: ResponseBody) {
            val adapter = Configs.gson().getAdapter(AppHome::class.java)
            // The Gson adapter is fetched again for each element, and a conversion failure is
            // thrown out of emit and ends the collect.
            val result = AesResponseBodyConverter(adapter, typeOf<AppHome>().javaType).convert(value) as AppHome
            downstream.emit(result)
        }

    }

}
