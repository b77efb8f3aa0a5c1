/*
 * Reads the whole body, closing it, and parses it into clazz. Text that starts with "{" after
 * leading whitespace is treated as plain JSON; anything else is decrypted with AesSecurity first.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import com.media.common.base.util.AesSecurity
import okhttp3.ResponseBody

/**
 * 解密应答并把整个信封（不只是 data）解析为 clazz。
 */
internal fun <T> ResponseBody.gson(clazz: Class<T>): T? {
    val bytes = use { it.bytes() }
    var json = String(bytes, Charsets.UTF_8)
    if (!json.trimStart().startsWith("{")) {
        json = String(AesSecurity.decrypt(AesResponseBodyConverter.AES_KEY, bytes), Charsets.UTF_8)
    }
    return Configs.gson.fromJson(json, clazz)
}
