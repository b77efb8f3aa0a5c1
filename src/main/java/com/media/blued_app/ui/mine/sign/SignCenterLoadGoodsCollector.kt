/*
 * Decrypts and parses each encrypted response body into SignGoodsListData and passes it to the
 * wrapped collector. SignCenterLoadGoodsFlow puts this collector between its upstream and the real
 * downstream, so the downstream only ever sees parsed goods data.
 */
package com.media.blued_app.ui.mine.sign

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.sign.SignGoodsListData
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/** Collector that unwraps encrypted ResponseBody to SignGoodsListData. */
class SignCenterLoadGoodsCollector(
    private val collector: FlowCollector<SignGoodsListData>,
) : FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        // The adapter and converter are built again on every emit. A null result, or one of
        // another type, makes the cast throw, which fails the collecting flow.
        collector.emit(
            b_2.h(SignGoodsListData::class.java, Configs.gson).let { adapter ->
                AesResponseBodyConverter(adapter, typeOf<SignGoodsListData>().javaType)
            }.convert(value) as SignGoodsListData,
        )
    }
}
