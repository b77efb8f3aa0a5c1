/*
 * Gson adapter that writes Booleans as the strings "y" and "n", and reads JSON booleans and
 * several string forms back into a Boolean.
 */
package com.media.common.base.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class BoolSerializer : JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
    override fun serialize(src: Boolean?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // Both null and false are written as "n".
        return if (src == true) JsonPrimitive("y") else JsonPrimitive("n")
    }


    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Boolean {
        // Null, JSON null and non-primitive elements read as false instead of throwing.
        if (json == null || json is JsonNull) return false
        if (json !is JsonPrimitive) return false
        if (json.isBoolean) {
            return json.asBoolean
        } else {
            // Strings and numbers are matched by their text. Only "1", "Y", "y" and "true" give
            // true, so "TRUE", "yes" or 1.0 read as false.
            return when(json.asString) {
                "1", "Y", "y", "true" -> true
                else -> false
            }
        }
    }

}
