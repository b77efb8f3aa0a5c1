/*
 * Decodes each raw ResponseBody from the "movie/my" request into a MutableList<MediaItem> with
 * AesResponseBodyConverter and emits it to the list fragment's collector.
 */
package com.media.blued_app.ui.mine.child

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

//视频列表加载
class VideoRemoteCollector(private val collector: FlowCollector<List<MediaItem>>) : FlowCollector<Any?> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: Any?) {
        // Any upstream value that is not a ResponseBody, null included, fails this cast.
        val responseBody = value as ResponseBody
        val gson = Configs.gson
        // The full generic type is kept so Gson builds each element as a MediaItem; the adapter
        // and converter are rebuilt for every response.
        val adapter = gson.getAdapter(TypeToken.get(typeOf<MutableList<MediaItem>>().javaType))
        val data = AesResponseBodyConverter<MutableList<MediaItem>>(
            adapter as TypeAdapter<MutableList<MediaItem>>,
            typeOf<MutableList<MediaItem>>().javaType
        ).convert(responseBody) as MutableList<MediaItem>
        collector.emit(data)
    }
}
