/*
 * Helpers over MMKV's default instance: plain accessors, a small string wrapper, and property
 * delegates that read and write one key on every access with no caching. MMKV has to be
 * initialized before any of them runs.
 */
package com.media.common.base.util

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun mmkv(): MMKV = MMKV.defaultMMKV()

fun getMmkv(): MMKV = mmkv()

val defaultMmkv: MMKV get() = mmkv()

/**
 * 字符串存取（默认 MMKV）。
 */
class Storage(private val mmkv: MMKV) {
    fun getString(key: String): String? = mmkv.decodeString(key)

    fun putString(key: String, value: String?) {
        mmkv.encode(key, value)
    }
}

fun storage(): Storage = Storage(mmkv())

fun string(mmkv: MMKV, key: String): ReadWriteProperty<Any, String?> = NullableStringDelegate(mmkv, key, null)

class NullableStringDelegate(
    private val mmkv: MMKV,
    private val key: String,
    private val defaultValue: String?
) : ReadWriteProperty<Any, String?> {
    // An absent key returns defaultValue, which string() sets to null.
    override fun getValue(thisRef: Any, property: KProperty<*>): String? = mmkv.decodeString(key, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
        mmkv.encode(key, value)
    }
}

class BooleanDelegate(
    private val mmkv: MMKV,
    private val key: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any, Boolean> {
    /**
     * Reads go to the store each time, so a write made elsewhere is seen on the next get.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean = mmkv.decodeBool(key, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        mmkv.encode(key, value)
    }
}
