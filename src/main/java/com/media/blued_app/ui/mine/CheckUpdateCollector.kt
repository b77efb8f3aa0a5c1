/*
 * Adapts a collector of decoded SystemInfo values so it can collect raw response bodies. Each
 * ResponseBody is decoded by AesResponseBodyConverter with the shared Gson adapter for SystemInfo,
 * and the result is forwarded downstream.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import kotlinx.coroutines.flow.FlowCollector

import okhttp3.ResponseBody

internal class CheckUpdateCollector(private val collector: FlowCollector<SystemInfo>) :
    FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        val typeToken = SystemInfo::class.java
        // This call suspends until the downstream collector has handled the decoded value, so
        // bodies are processed one at a time.
        collector.emit(
            AesResponseBodyConverter<SystemInfo>(
                Configs.gson.getAdapter(typeToken),
                typeOf<SystemInfo>().javaType
            ).convert(value) as SystemInfo
        )
    }
}
