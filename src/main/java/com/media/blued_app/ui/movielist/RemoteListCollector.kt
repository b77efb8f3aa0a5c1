package com.media.blued_app.ui.movielist

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.media.blued_app.entity.MediaPdItem
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.ResponseBody

class RemoteListFlow(private val source: Flow<ResponseBody>) : Flow<MutableList<MediaPdItem>> {

    override suspend fun collect(collector: FlowCollector<MutableList<MediaPdItem>>) {

        source.collect(RemoteListCollector(collector))
    }
}

/**
 * 获取影单列表
 */
class RemoteListCollector(private val downstream: FlowCollector<MutableList<MediaPdItem>>) : FlowCollector<ResponseBody> {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {

        @Suppress("UNCHECKED_CAST")
        val fi = Configs.gson.getAdapter(TypeToken.get(typeOf<MutableList<MediaPdItem>>().javaType)) as TypeAdapter<MutableList<MediaPdItem>>

        // The list type comes from typeOf, so the adapter keeps the MediaPdItem element type at
        // runtime.
        downstream.emit(AesResponseBodyConverter<MutableList<MediaPdItem>>(fi, typeOf<MutableList<MediaPdItem>>().javaType).convert(value) as MutableList<MediaPdItem>)
    }
}
