/*
 * Reads an Int leniently. Booleans map to 1, and the result falls back to 0 when the element is
 * missing, empty or unparseable.
 */
package com.drarotix.qun.utils.xson

import android.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class IntDeserializer : JsonDeserializer<Int> {
    private fun logDebug(s: String) {
        if (Xson.isDebug()) {
            Log.d(logTag, s)
        }
    }

    override fun deserialize(
            element: JsonElement?,
            typeOfT: Type,
            context: JsonDeserializationContext): Int? {
        if (element == null) {
            return 0
        }

        try {
            if (!element.isJsonNull()) {
                // asBoolean parses the text, so true or "true" returns 1. The number 42 reads as
                // false and goes on to asInt. The value false also falls through, fails asInt with
                // NumberFormatException and ends as 0.
                if (element.asBoolean) {
                    return 1
                }
                if (element.asString != "" && element.isJsonPrimitive()) {
                    return element.asInt
                }
            }
        } catch (e: NumberFormatException) {
            logDebug(element.toString())
            e.printStackTrace()
        } catch (e: JsonParseException) {
            logDebug(element.toString())
            e.printStackTrace()
        }

        return 0
    }

    companion object {
        private val logTag = "IntDeserializer"
    }
}
