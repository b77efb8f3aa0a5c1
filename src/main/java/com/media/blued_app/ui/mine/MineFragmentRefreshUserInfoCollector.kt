/*
 * Turns each emitted value into a UserInfo and passes it on to the wrapped collector. The value is
 * treated as a ResponseBody and converted by AesResponseBodyConverter for the UserInfo type, using
 * the shared Gson instance.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

private class MineFragmentRefreshUserInfoCollector<T>(
    private val collector: FlowCollector<UserInfo>
) : FlowCollector<T> {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: T) {
        // A value that is not a ResponseBody fails this cast with ClassCastException, so nothing
        // reaches the downstream collector.
        val responseBody = value as ResponseBody
        val jsonAdapter = androidx.media3.datasource.cache.b_2.h(UserInfo::class.java, Configs.gson())
        val result =
            AesResponseBodyConverter<UserInfo>(jsonAdapter, typeOf<UserInfo>().javaType).convert(responseBody) as UserInfo
        collector.emit(result)
    }

}
