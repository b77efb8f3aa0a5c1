/*
 * Decrypts each raw ResponseBody into a SignDetail and forwards it to the wrapped collector.
 * MineSignEntryFlow creates one of these for every collect call.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.entity.sign.SignDetail
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import androidx.media3.datasource.cache.b_2

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import kotlinx.coroutines.flow.FlowCollector

import okhttp3.ResponseBody

/**
 * 将接收到的原始 [ResponseBody] 通过 [AesResponseBodyConverter] 解密/反序列化为 [SignDetail]，再转发给下游。
 */
class MineSignEntryCollector(private val downstream: FlowCollector<SignDetail>) :
    FlowCollector<ResponseBody> {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        // The adapter and converter are rebuilt on every emit, so no state carries over between
        // elements.
        val adapter = b_2.h(SignDetail::class.java, Configs.gson)
        val converter = AesResponseBodyConverter<SignDetail>(adapter, typeOf<SignDetail>().javaType)
        val result = converter.convert(value) as SignDetail
        // Suspends until downstream finishes, so upstream cannot emit again before then.
        downstream.emit(result)
    }
}
