package com.media.blued_app.ui.mine

import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.ResponseBody

/**
 * Adapts a flow of raw ResponseBody values into UserInfo values: each body is decoded by a new
 * AesResponseBodyConverter built for UserInfo and handed to the wrapped collector. An emitted
 * value that is not a ResponseBody fails the cast with ClassCastException.
 */
class UserInfoCollector(private val collector: FlowCollector<UserInfo>) :
    FlowCollector<Any> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: Any) {
        val responseBody = value as ResponseBody
        val converter = AesResponseBodyConverter<UserInfo>(
            androidx.media3.datasource.cache.b_2.h(UserInfo::class.java, Configs.gson),
            typeOf<UserInfo>().javaType
        )
        collector.emit(converter.convert(responseBody) as UserInfo)
    }
}
