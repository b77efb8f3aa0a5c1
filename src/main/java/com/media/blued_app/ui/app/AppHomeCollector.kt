/*
 * Turns a flow of raw responses into AppHome values by casting each one to ResponseBody, decoding
 * it with AesResponseBodyConverter and the shared Gson adapter, and passing the result to the
 * wrapped collector.
 */
package com.media.blued_app.ui.app

import com.google.gson.reflect.TypeToken
import com.media.blued_app.entity.AppHome
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class AppHomeCollector(private val collector: FlowCollector<AppHome>) :
    FlowCollector<Any?> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: Any?) {
        // A value that is not a ResponseBody makes the cast throw.
        collector.emit(
            AesResponseBodyConverter<AppHome>(
                Configs.gson().getAdapter(TypeToken.get(AppHome::class.java)),
                typeOf<AppHome>().javaType
            ).convert(value as ResponseBody) as AppHome
        )
    }
}
