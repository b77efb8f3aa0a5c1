/*
 * A property delegate that stores a Parcelable in the default MMKV instance, keyed by the
 * property's name. Each get and set goes straight to MMKV.
 */
package com.media.common.base.util

import android.os.Parcelable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Stores a Parcelable in MMKV under the property's name
inline fun <reified T : Parcelable> parcelable() = object : ReadWriteProperty<Any, T?> {
    override fun getValue(thisRef: Any, property: KProperty<*>): T? {
        // Returns null when nothing is stored. The key ignores thisRef, so properties with the
        // same name share one entry, even in different classes.
        return mmkv().decodeParcelable(property.name, T::class.java)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
        // Each assignment writes through at once; no copy is kept in memory.
        mmkv().encode(property.name, value)
    }
}
