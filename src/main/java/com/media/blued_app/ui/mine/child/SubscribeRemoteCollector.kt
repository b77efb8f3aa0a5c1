/*
 * Turns each raw ResponseBody from the subscribe request into a MutableList<UserInfo> through
 * AesResponseBodyConverter, then forwards it to the wrapped collector.
 */
package com.media.blued_app.ui.mine.child

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

//我的订阅列表
class SubscribeRemoteCollector(private val collector: FlowCollector<List<UserInfo>>) : FlowCollector<Any?> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: Any?) {
        // Any upstream value that is not a ResponseBody fails this cast.
        val responseBody = value as ResponseBody
        val gson = Configs.gson
        // typeOf keeps the UserInfo element type, so Gson builds UserInfo objects rather than
        // maps; a new adapter and converter are made on every emit.
        val adapter = gson.getAdapter(TypeToken.get(typeOf<MutableList<UserInfo>>().javaType))
        val data = AesResponseBodyConverter<MutableList<UserInfo>>(
            adapter as TypeAdapter<MutableList<UserInfo>>,
            typeOf<MutableList<UserInfo>>().javaType
        ).convert(responseBody) as MutableList<UserInfo>
        collector.emit(data)
    }
}
