/*
 * Keeps a nullable Token in MMKV as a Parcelable under the key token. Reads decode on every access
 * and writes encode at once with no cache, and a missing key gives null.
 */
package com.media.blued_app

import com.media.blued_app.entity.Token
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** 示例：var storedToken by TokenParcelableDelegate(mmkv) */
public class TokenParcelableDelegate(private val mmkv: MMKV) :
    ReadWriteProperty<Any, Token?> {

    private val key = "token"

    private val defaultValue = null

    override operator fun getValue(thisRef: Any, property: KProperty<*>): Token? {
        /** 获取属性值 */
        return mmkv.decodeParcelable(key, Token::class.java, defaultValue)
    }

    override operator fun setValue(thisRef: Any, property: KProperty<*>, value: Token?) {
        /** 保存属性值 */
        mmkv.encode(key, value)
    }

}
