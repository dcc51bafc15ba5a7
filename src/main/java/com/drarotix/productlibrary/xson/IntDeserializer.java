/*
 * Reads an Integer that is never null: a missing, JSON null or non-primitive value gives 0.
 */
package com.drarotix.productlibrary.xson;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class IntDeserializer implements JsonDeserializer<Integer> {
    public Integer deserialize(JsonElement element, Type elementType, JsonDeserializationContext jsonDeserializationContext) {
        int value = 0;
        if (element == null) {
            return Integer.valueOf(value);
        } else {
            try {
                if (!element.isJsonNull() && element.isJsonPrimitive()) {
                    value = element.getAsInt();
                }
            } catch (NumberFormatException | JsonParseException e) {
                Log.e("IntDeserializer", element.toString());
                e.printStackTrace();
                // A primitive that cannot be read as an int is read as a boolean instead, so
                // "true" or true give 1 while "abc" or "1.5" give 0.
                return Integer.valueOf(element.getAsBoolean() ? 1 : 0);
            }

            return Integer.valueOf(value);
        }
    }
}
