package androidx.media3.datasource.cache

import com.google.gson.Gson
import com.google.gson.TypeAdapter

/**
 * Gson adapter lookup used by the response converters (same as b_2.h).
 */
object JsonAdapters {
    @JvmStatic
    fun <T> adapterFor(cls: Class<T>, gson: Gson): TypeAdapter<T> = b_2.h(cls, gson)
}
