/*
 * Persists a nullable UserInfo in MMKV as a Parcelable under the key userInfo. Every get decodes
 * anew and every set encodes straight away, so nothing is held in memory, and an unset key returns
 * null.
 */
package com.media.blued_app

import com.media.blued_app.entity.UserInfo
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** 示例：var storedUserInfo by UserInfoParcelableDelegate(mmkv) */
public class UserInfoParcelableDelegate(private val mmkv: MMKV) :
    ReadWriteProperty<Any, UserInfo?> {

    private val key = "userInfo"

    private val defaultValue = null

    override operator fun getValue(thisRef: Any, property: KProperty<*>): UserInfo? {
        /** 获取属性值 */
        return mmkv.decodeParcelable(key, UserInfo::class.java, defaultValue)
    }

    override operator fun setValue(thisRef: Any, property: KProperty<*>, value: UserInfo?) {
        /** 保存属性值 */
        mmkv.encode(key, value)
    }

}
