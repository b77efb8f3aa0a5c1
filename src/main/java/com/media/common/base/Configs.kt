package com.media.common.base

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.media.common.base.serializer.BoolSerializer

object Configs {

    const val DEBUG_TAG = "MediaCommon"

    // true: 线路取自 VasDolly 渠道（ConfigV1），false: 取自 manifest meta-data（ConfigV2）
    var useConfigV1 = false

    // 列表距底部还有几条时预加载下一页
    var preloadIndex = 3

    // 页面点击回调：页面类、动作、类型、停留秒数、是否有数据、去往页面、来源页面
    var pageClickListener: ((Class<*>, String, String, Int, Boolean, String, String) -> Unit)? = null

    /**
     * The server writes flags as "y"/"n"; BoolSerializer reads those as well as JSON booleans.
     */
    @get:JvmName("gsonInstance")
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Boolean::class.javaObjectType, BoolSerializer())
        .registerTypeAdapter(Boolean::class.javaPrimitiveType, BoolSerializer())
        .create()

    fun gson(): Gson = gson

    fun getGson(): Gson = gson

    val config: Gson get() = gson
}
