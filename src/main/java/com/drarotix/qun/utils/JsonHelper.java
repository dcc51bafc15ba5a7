package com.drarotix.qun.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON reads under the names some screens use; the work is done by {@link SJ}.
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    public static String getString(JSONObject json, String key) {
        return SJ.getString(json, key);
    }

    public static long getLong(JSONObject json, String key) {
        return SJ.getLong(json, key);
    }

    public static int getInt(JSONObject json, String key) {
        return SJ.getInt(json, key);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return SJ.getInt(json, key, def);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return SJ.getBoolean(json, key);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return SJ.getBoolean(json, key, def);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return SJ.getJSONObject(json, key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return SJ.getJSONArray(json, key);
    }

    public static void increment(JSONObject json, String key) {
        SJ.incrementInt(json, key);
    }

    public static void decrement(JSONObject json, String key) {
        SJ.decrementInt(json, key);
    }
}
