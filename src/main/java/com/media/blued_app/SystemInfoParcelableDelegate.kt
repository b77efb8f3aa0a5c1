/*
 * Stores a nullable SystemInfo in MMKV as a Parcelable under the fixed key system_info. Each read
 * decodes a fresh object and each write encodes at once, with nothing cached in between, and an
 * absent key reads as null.
 */
package com.media.blued_app

import com.media.blued_app.entity.SystemInfo
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** 示例：var systemInfo by SystemInfoParcelableDelegate(mmkv) */
public class SystemInfoParcelableDelegate(private val mmkv: MMKV) :
    ReadWriteProperty<Any, SystemInfo?> {

    private val key = "system_info"

    private val defaultValue = null

    override operator fun getValue(thisRef: Any, property: KProperty<*>): SystemInfo? {
        /** 获取属性值 */
        return mmkv.decodeParcelable(key, SystemInfo::class.java, defaultValue)
    }

    override operator fun setValue(thisRef: Any, property: KProperty<*>, value: SystemInfo?) {
        /** 保存属性值 */
        mmkv.encode(key, value)
    }

}
