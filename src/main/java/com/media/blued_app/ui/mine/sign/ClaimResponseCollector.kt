/*
 * Decodes each response body with AesResponseBodyConverter, using an adapter from b_2.h and the
 * shared Configs.gson(), then emits the SignClaimResult to the wrapped collector.
 */
package com.media.blued_app.ui.mine.sign

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.sign.SignClaimResult
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.ResponseBody

/** 把 ResponseBody 解析为 SignClaimResult，转发给下游。 */
internal class ClaimResponseCollector(
    private val collector: FlowCollector<SignClaimResult>,
) : FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        // Created on every emit, not cached.
        val adapter = b_2.h(
            SignClaimResult::class.java, Configs.gson(),
        )
        // If convert returns null or another type, the cast throws and the failure travels up the
        // collecting flow.
        val item = AesResponseBodyConverter<SignClaimResult>(
            adapter = adapter,
            type = typeOf<SignClaimResult>().javaType,
        ).convert(value) as SignClaimResult
        collector.emit(item)
    }
}
