/*
 * Adapts a flow of raw response bodies into a flow of post lists, converting each body into a
 * MutableList of PostItem and forwarding it downstream, one list per body.
 */
package com.media.blued_app.ui.common

import androidx.media3.datasource.cache.b_2
import com.media.blued_app.entity.PostItem
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlin.reflect.KTypeProjection
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class CollectImageRemoteCollector(private val downstream: FlowCollector<List<PostItem>>) :
    FlowCollector<ResponseBody> {
    // Decrypts the response body and parses it into a list of posts
    override suspend fun emit(value: ResponseBody) {
        // A new converter is built for every body received, so no parsing state carries over
        // between pages.
        val gson = Configs.gson
        val adapter = b_2.i(PostItem::class.java, KTypeProjection.Companion, gson)
        val convert = AesResponseBodyConverter<MutableList<PostItem>>(adapter, b_2.r(PostItem::class.java))
        // The unchecked cast throws ClassCastException if the converter yields anything other than
        // a list.
        val list = convert.convert(value) as MutableList<PostItem>
        downstream.emit(list)
    }
}
