// Stand-in for Tencent MMKV (com.tencent:mmkv), whose store is a native library the JVM can't load.
// A key-value store kept in memory and written through to one file per id under <filesDir>/mmkv.
package com.tencent.mmkv

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File

/**
 * Each put rewrites the whole file as an entry count followed by key, byte length and bytes per
 * entry, unlike MMKV, which appends to a memory-mapped file; Int and Long values are kept as
 * decimal text rather than MMKV's binary encoding.
 */
class MMKV private constructor(private var file: File) {

    private val values = LinkedHashMap<String, ByteArray>()

    init {
        load()
    }

    /** Reads the store from [file], dropping what was held for another file. */
    @Synchronized
    private fun load() {
        values.clear()
        if (file.exists()) {
            DataInputStream(file.inputStream().buffered()).use { input ->
                repeat(input.readInt()) {
                    val key = input.readUTF()
                    val bytes = ByteArray(input.readInt())
                    input.readFully(bytes)
                    values[key] = bytes
                }
            }
        }
    }

    @Synchronized
    private fun put(key: String, bytes: ByteArray?): Boolean {
        if (bytes == null) values.remove(key) else values[key] = bytes
        file.parentFile?.mkdirs()
        DataOutputStream(file.outputStream().buffered()).use { out ->
            out.writeInt(values.size)
            for ((k, v) in values) {
                out.writeUTF(k)
                out.writeInt(v.size)
                out.write(v)
            }
        }
        // This always reports success: a failed write throws from the file stream instead of
        // returning false as MMKV's encode does.
        return true
    }

    @Synchronized
    private fun get(key: String): ByteArray? = values[key]

    fun encode(key: String, value: String?): Boolean = put(key, value?.toByteArray(Charsets.UTF_8))

    fun encode(key: String, value: Boolean): Boolean = put(key, byteArrayOf(if (value) 1 else 0))

    fun encode(key: String, value: Int): Boolean = put(key, value.toString().toByteArray())

    fun encode(key: String, value: Long): Boolean = put(key, value.toString().toByteArray())

    fun encode(key: String, value: Parcelable?): Boolean {
        if (value == null) return put(key, null)
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            return put(key, parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    fun decodeString(key: String): String? = decodeString(key, null)

    fun decodeString(key: String, defaultValue: String?): String? =
        get(key)?.toString(Charsets.UTF_8) ?: defaultValue

    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean =
        get(key)?.let { it.isNotEmpty() && it[0].toInt() == 1 } ?: defaultValue

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? = decodeParcelable(key, tClass, null)

    @Suppress("UNCHECKED_CAST")
    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>, defaultValue: T?): T? {
        val bytes = get(key) ?: return defaultValue
        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
            creator.createFromParcel(parcel)
        } catch (e: Exception) {
            defaultValue
        } finally {
            parcel.recycle()
        }
    }

    fun containsKey(key: String): Boolean = get(key) != null

    fun removeValueForKey(key: String) {
        put(key, null)
    }

    fun clearAll() {
        synchronized(this) { values.clear() }
        file.delete()
    }

    @Synchronized
    private fun reopen(newFile: File) {
        file = newFile
        load()
    }

    /** Drops this instance; the next mmkvWithID/defaultMMKV reads the file again. */
    fun close() {
        synchronized(MMKV) { instances.values.remove(this) }
    }

    companion object {
        private var rootDir: String? = null
        private val instances = HashMap<String, MMKV>()
        /** Every instance made, closed ones too (a holder may keep one after close). */
        private val opened = ArrayList<Pair<String, MMKV>>()

        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv").absolutePath
            synchronized(MMKV) {
                // Another root (a new app data dir) holds other stores: instances move to their
                // file there, so holders of an instance see that root's values.
                if (rootDir != null && dir != rootDir) {
                    for ((id, kv) in opened) kv.reopen(File(dir, id))
                }
                rootDir = dir
            }
            return dir
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")

        @JvmStatic
        @Synchronized
        fun mmkvWithID(mmapID: String): MMKV {
            val dir = rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return instances.getOrPut(mmapID) { MMKV(File(dir, mmapID)).also { opened.add(mmapID to it) } }
        }
    }
}
