package androidx.media3.datasource.cache

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.reflect.KTypeProjection

/**
 * App helpers kept under this name: Gson adapters and list types for the response converters,
 * and opening an activity by class.
 */
object b_2 {

    // 单个对象的 TypeAdapter
    @JvmStatic
    fun <T> h(cls: Class<T>, gson: Gson): TypeAdapter<T> = gson.getAdapter(cls)

    // List<cls> 的 TypeAdapter（projection 为星投影占位）
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> i(cls: Class<T>, projection: KTypeProjection.Companion, gson: Gson): TypeAdapter<MutableList<T>> =
        gson.getAdapter(TypeToken.getParameterized(MutableList::class.java, cls)) as TypeAdapter<MutableList<T>>

    // List<cls> 的 Type
    @JvmStatic
    fun r(cls: Class<*>): Type = TypeToken.getParameterized(MutableList::class.java, cls).type

    // 打开 Activity
    @JvmStatic
    fun u(context: Context, cls: Class<*>) {
        val intent = Intent(context, cls)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
