/*
 * Reads a String leniently. Any primitive becomes its text, so 42 gives "42" and true gives
 * "true", while objects and arrays give the empty string instead of failing.
 */
package com.drarotix.qun.utils.xson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class StringDeserializer : JsonDeserializer<String> {

    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext): String {
        try {
            if (json.isJsonPrimitive()) {
                return json.asString
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }

        return ""
    }
}
