package com.media.blued_app.net

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.media.common.base.Configs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

inline fun <reified T> String.post(vararg pairs: Pair<String, Any?>): Flow<T> {
    val paramsMap = HashMap<String, Any>().apply {
        // Null values are dropped, so a null pair sends no key.
        pairs.forEach { (key, value) -> if (value != null) this[key] = value }
    }
    return post(paramsMap)
}

inline fun <reified T> String.post(params: HashMap<String, Any> = hashMapOf()): Flow<T> {
    return RequestRepository.request(this, params).map { body ->
        val gson = Configs.gson
        // Reified T keeps generic arguments, such as List element types, for Gson.
        val type = object : TypeToken<T>() {}.type
        gson.fromJson<T>(body.charStream(), type)
    }
}

fun JsonObject.systemInfoData(): JsonObject? {
    // Only status "n" fails; a missing status passes.
    val isRight = this["status"]?.asString != "n"
    if (isRight) {
        val data = this["data"]
        return if (data is JsonObject) {
            data.asJsonObject
        } else {
            null
        }
    }
    return null
}
