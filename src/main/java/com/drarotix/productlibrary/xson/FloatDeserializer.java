/*
 * Reads a Float from a JSON primitive, falling back to 0.0 when the value is not a primitive or
 * not a number.
 */
package com.drarotix.productlibrary.xson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class FloatDeserializer implements JsonDeserializer<Float> {
    public Float deserialize(JsonElement element, Type elementType, JsonDeserializationContext jsonDeserializationContext) {
        float f = 0.0F;

        try {
            if (element.isJsonPrimitive()) {
                // E.g. "2.5" and 2.5 both give 2.5, while "abc" throws NumberFormatException,
                // which is caught, and gives 0.0.
                return Float.valueOf(element.getAsFloat());
            }
        } catch (NumberFormatException | JsonParseException numberFormatException) {
            numberFormatException.printStackTrace();
        }

        return Float.valueOf(f);
    }
}
