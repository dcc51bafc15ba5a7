/*
 * Reads a String from any JSON primitive, giving "" for objects and arrays.
 */
package com.drarotix.productlibrary.xson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class StringDeserializer implements JsonDeserializer<String> {
    public String deserialize(JsonElement element, Type elementType, JsonDeserializationContext jsonDeserializationContext) {
        String s = "";
        try {
            if (element.isJsonPrimitive()) {
                // Numbers and booleans come back as text, e.g. 12 becomes "12" and true becomes
                // "true".
                return element.getAsString();
            }
        } catch (NumberFormatException | JsonParseException jsonParseException) {
            jsonParseException.printStackTrace();
        }
        return s;
    }
}
