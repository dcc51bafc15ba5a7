package com.drarotix.qun.utils.xson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Lenient boolean: JSON true/false, a number (non-zero is true) or a string ("true" or a non-zero
 * number); null and anything else read as false.
 */
class BooleanTypeAdapter : TypeAdapter<Boolean>() {
    override fun write(out: JsonWriter, value: Boolean?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }

    override fun read(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.NUMBER -> reader.nextDouble() != 0.0
            JsonToken.STRING -> {
                val s = reader.nextString().trim()
                s.equals("true", ignoreCase = true) || (s.toDoubleOrNull() ?: 0.0) != 0.0
            }
            else -> {
                reader.skipValue()
                false
            }
        }
    }
}
