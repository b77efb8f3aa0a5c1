/*
 * Adapts a flow of encrypted response bodies into a flow of UserInfo: each body passes through
 * AesResponseBodyConverter and the result goes to the wrapped collector. A null conversion result
 * throws NullPointerException, which ends the flow with an error.
 */
package com.media.blued_app.ui

import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

// 将加密的响应体解密转换为 UserInfo 后交给下游
class UserInfoCollector(val collector: FlowCollector<UserInfo>) : FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        // A new converter is built for each body; typeOf's javaType needs the
        // ExperimentalStdlibApi opt-in above.
        collector.emit(
            AesResponseBodyConverter<UserInfo>(
                androidx.media3.datasource.cache.b_2.h(UserInfo::class.java, Configs.config),
                typeOf<UserInfo>().javaType)
                .convert(value) ?: throw NullPointerException(
                "null cannot be cast to non-null type com.media.blued_app.entity.UserInfo"
            )
        )

    }
}
