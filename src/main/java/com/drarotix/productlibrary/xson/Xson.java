/*
 * Each instance builds its own lenient Gson with the adapters for Long, Integer, Float, String,
 * List and ArrayList; the two list adapters in turn create a new Xson to parse each element.
 */
package com.drarotix.productlibrary.xson;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Json解析的工具类。
 */
public final class Xson {
    /**
     * Gates the Log.d output here and in the list deserializers; it starts false.
     */
    private static boolean debugEnabled = false;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    //对基本类型和列表使用容错的解析器
    private final Gson gson = new GsonBuilder().
            registerTypeAdapter(Long.class, new LongDeserializer()).
            registerTypeAdapter(Integer.class, new IntDeserializer()).
            registerTypeAdapter(Float.class, new FloatDeserializer()).
            registerTypeAdapter(String.class, new StringDeserializer()).
            registerTypeAdapter(List.class, new ListDeserializer()).
            registerTypeAdapter(ArrayList.class, new ArrayListDeserializer()).setLenient().create();

    private void logDebug(String log){
        if(isDebugEnabled()){
            Log.d("Xson",log);
        }
    }

    /**
     * Used by the list deserializers to parse one element into a raw class; a JSON syntax error is
     * printed and gives null.
     */
    Object deserializeClass(JsonElement jsonElement, Class clazz) {
        try {
            logDebug(jsonElement.toString());
            return gson.fromJson(jsonElement, clazz);
        } catch (JsonSyntaxException jsonSyntaxException) {
            jsonSyntaxException.printStackTrace();
            return null;
        }
    }
    /**
     * Parses into any Type, including generic ones, and gives null on a syntax error rather than
     * throwing.
     */
    public Object deserialize(JsonElement jsonElement, Type type) {
        try {
            logDebug(jsonElement.toString());
            return this.gson.fromJson(jsonElement, type);
        } catch (JsonSyntaxException jsonSyntaxException) {
            jsonSyntaxException.printStackTrace();
            return null;
        }
    }
}
