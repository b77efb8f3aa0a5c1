/*
 * Decodes system/info responses. emit builds a converter from the shared Gson adapter for
 * SystemInfo and turns each response body into a SystemInfo. It then passes that value to the
 * wrapped collector, which SystemInfoRequest creates inside its flow builder.
 */
package com.media.blued_app.dialog

import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.ResponseBody

internal class SystemInfoResponseCollector(
    private val collector: FlowCollector<SystemInfo>
) : FlowCollector<ResponseBody> {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        val response = AesResponseBodyConverter<SystemInfo>(
            Configs.gson.getAdapter(SystemInfo::class.java),
            typeOf<SystemInfo>().javaType
        ).convert(value) as SystemInfo
        collector.emit(response)
    }
}
