/*
 * A property delegate that keeps a nullable Line in MMKV under a fixed key. It decodes the
 * Parcelable from storage on every read and returns the default when nothing is stored.
 */
package com.media.common.base.net

import com.media.common.base.data.Line
import com.tencent.mmkv.MMKV

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class MmkvLineProperty(
    private val mmkv: MMKV,
    private val key: String,
    private val defaultValue: Line?
) : ReadWriteProperty<Any, Line?> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Line? {
        return mmkv.decodeParcelable(key, Line::class.java, defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Line?) {
        mmkv.encode(key, value)
    }

}
