/*
 * Reads a Long leniently. A primitive that parses as a long is returned, while objects, arrays and
 * text such as "abc" give 0L. A parse failure logs the raw element as a warning.
 */
package com.drarotix.qun.utils.xson

import android.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Json deserializer that use Long type.
 */

class LongDeserializer : JsonDeserializer<Long> {
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext): Long {
        try {
            if (json.isJsonPrimitive() && !json.isJsonNull) {
                return json.asLong
            }
        } catch (e: NumberFormatException) {
            // These warnings are logged whether or not the Xson debug flag is set.
            logWarning(json)
            e.printStackTrace()
        } catch (e: JsonParseException) {
            logWarning(json)
            e.printStackTrace()
        }

        return 0L
    }

    companion object {
        private val logTag = "LongDeserializer"

        private fun logWarning(el: JsonElement) {
            Log.w(logTag, "json=$el")
        }
    }

}
