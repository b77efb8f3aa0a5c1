package com.media.blued_app.net.converter

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.media.common.base.net.ApiException
import com.media.common.base.util.AesSecurity
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type
import kotlin.reflect.KType
import kotlin.reflect.javaType

/**
 * 解析服务端信封 {"status", "code", "msg", "data"}：status 为 "n" 时抛出 ApiException(code, msg)，
 * 否则用 adapter 解析 data，data 缺失或为 null 时返回 null。
 * DecryptResponseInterceptor 已把密文解成明文；body 仍不是 JSON 时在这里用同一密钥解密。
 */
class AesResponseBodyConverter<T>(
    private val adapter: TypeAdapter<out T>,
    val type: Type
) : Converter<ResponseBody, T> {

    @OptIn(ExperimentalStdlibApi::class)
    constructor(adapter: TypeAdapter<T>, type: KType) : this(adapter, type.javaType)

    override fun convert(value: ResponseBody): T? {
        val bytes = value.use { it.bytes() }
        var json = String(bytes, Charsets.UTF_8)
        if (!json.trimStart().startsWith("{")) {
            json = String(AesSecurity.decrypt(AES_KEY, bytes), Charsets.UTF_8)
        }
        val root = JsonParser.parseString(json).asJsonObject
        // As in systemInfoData, only status "n" fails; a missing status passes.
        if (root.get("status")?.asString == "n") {
            throw ApiException(root.get("code")?.asInt ?: -1, root.get("msg")?.asString)
        }
        val data = root.get("data")
        if (data == null || data.isJsonNull) return null
        return adapter.fromJsonTree(data)
    }

    companion object {
        const val AES_KEY = "YOUR_AES_KEY_16B"
    }
}
