/*
 * Reads a Float leniently. Any primitive that parses as a float is returned, while objects, arrays
 * and unparseable values such as "abc" or true give 0f instead of an exception.
 */
package com.drarotix.qun.utils.xson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class FloatDeserializer : JsonDeserializer<Float> {

    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext): Float? {
        try {
            if (json.isJsonPrimitive()) {
                return json.asFloat
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }

        return 0f
    }
}
