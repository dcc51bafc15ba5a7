/*
 * Reads a Long that falls back to 0 when the value is not a primitive or cannot be read as a whole
 * number.
 */
package com.drarotix.productlibrary.xson;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class LongDeserializer implements JsonDeserializer<Long> {

    @Override
    public Long deserialize(JsonElement element, Type elementType, JsonDeserializationContext jsonDeserializationContext) {
        long value = 0L;
        try {
            if (element.isJsonPrimitive() && !element.isJsonNull()) {
                // E.g. "42" gives 42, while the strings "4.2" or "abc" throw NumberFormatException
                // and leave 0.
                value = element.getAsLong();
            }
        } catch (NumberFormatException | JsonParseException numberFormatException) {
            Log.e("LongDeserializer", element.toString());
            numberFormatException.printStackTrace();
        }
        return value;
    }
}
