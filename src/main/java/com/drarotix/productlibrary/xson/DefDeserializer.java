/*
 * Gson deserializer that patches a JSON object before binding it, then parses the patched object
 * with a fresh Xson. Each key listed in one of the three default maps is checked. A value that is
 * missing, not a primitive, or not readable as that kind is replaced by the mapped default. The
 * maps hold String keys with Number or String values.
 */
package com.drarotix.productlibrary.xson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Set;

public class DefDeserializer<T> implements JsonDeserializer<T> {
    private HashMap integerDefaults = new HashMap();
    private HashMap floatDefaults = new HashMap();
    private HashMap stringDefaults = new HashMap();

    /**
     * E.g. with count mapped to 0: {"count":"12"} keeps "12", while {"count":"abc"}, {"count":[1]}
     * or no count at all end with count 0.
     */
    private void fillIntegerDefaults(JsonObject object){
        for (Object o : integerDefaults.keySet()) {
            String k = (String) o;
            if (object.has(k)) {
                JsonElement e = object.get(k);
                if (e.isJsonPrimitive()) {
                    try {
                        e.getAsLong();
                        continue;
                    } catch (JsonParseException | NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                    }
                }
            }
            object.addProperty(k, (Number) integerDefaults.get(k));
        }
    }

    /**
     * Same rule with getAsFloat, so "3.5" stays and "x" is replaced.
     */
    private void fillFloatDefaults(JsonObject object){
        for (Object o : floatDefaults.keySet()) {
            String k = (String) o;
            if (object.has(k)) {
                JsonElement e = object.get(k);
                if (e.isJsonPrimitive()) {
                    try {
                        e.getAsFloat();
                        continue;
                    } catch (JsonParseException | NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                    }
                }
            }
            object.addProperty(k, (Number) floatDefaults.get(k));
        }
    }

    /**
     * Any primitive reads as a string, so only missing or non-primitive values such as objects,
     * arrays or JSON null get the default.
     */
    private void fillStringDefaults(JsonObject object){
        for (Object o : stringDefaults.keySet()) {
            String k = (String) o;
            if (object.has(k)) {
                JsonElement e = object.get(k);
                if (e.isJsonPrimitive()) {
                    try {
                        e.getAsString();
                        continue;
                    } catch (JsonParseException jsonParseException) {
                        jsonParseException.printStackTrace();
                    }
                }
            }
            object.addProperty(k, (String) stringDefaults.get(k));
        }
    }

    @Override
    public T deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        try {
            // Anything but an object returns null without parsing.
            if(jsonElement.isJsonObject()){
                JsonObject object = jsonElement.getAsJsonObject();
                // The default maps start empty in this class, so these calls add nothing unless
                // they are filled elsewhere.
                fillIntegerDefaults(object);
                fillFloatDefaults(object);
                fillStringDefaults(object);
                // Xson's own Gson does not register this class, so this inner parse does not come
                // back here; a syntax error there gives null.
                return (T) new Xson().deserialize(jsonElement, type);
            }
        } catch (JsonParseException jsonParseException) {
            jsonParseException.printStackTrace();
        }
        return null;
    }
}
