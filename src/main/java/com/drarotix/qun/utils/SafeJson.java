package com.drarotix.qun.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON reads under their long names; the work is done by {@link SJ}.
 */
public final class SafeJson {
    private SafeJson() {
    }

    public static String getString(JSONObject json, String key) {
        return SJ.getString(json, key);
    }

    public static String getStringByKeys(JSONObject json, String... keys) {
        return SJ.getStringByKeys(json, keys);
    }

    public static String getStringByKeys(String def, JSONObject json, String... keys) {
        return SJ.getStringByKeys(def, json, keys);
    }

    /** The first of the keys that the object has, as text. */
    public static String optString(JSONObject json, String key, String otherKey) {
        return SJ.getStringByKeys(json, key, otherKey);
    }

    public static long getLong(JSONObject json, String key) {
        return SJ.getLong(json, key);
    }

    public static long getLong(JSONObject json, String key, long def) {
        return SJ.getLong(json, key, def);
    }

    public static long optLong(JSONObject json, String key, long def) {
        return SJ.getLong(json, key, def);
    }

    public static long getLongByKeys(JSONObject json, long def, String... keys) {
        return SJ.getLongByKeys(json, def, keys);
    }

    public static long getLongByKeys(JSONObject json, String... keys) {
        return SJ.getLongByKeys(json, keys);
    }

    public static long getLongEither(JSONObject json, String key, String otherKey) {
        return SJ.getLongByKeys(json, key, otherKey);
    }

    public static int getInt(JSONObject json, String key) {
        return SJ.getInt(json, key);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return SJ.getInt(json, key, def);
    }

    public static int optInt(JSONObject json, String key, int def) {
        return SJ.getInt(json, key, def);
    }

    public static int getIntByKeys(JSONObject json, int def, String... keys) {
        return SJ.getIntByKeys(json, def, keys);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return SJ.getBoolean(json, key);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return SJ.getBoolean(json, key, def);
    }

    public static boolean optBoolean(JSONObject json, String key, boolean def) {
        return SJ.getBoolean(json, key, def);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return SJ.getJSONArray(json, key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return SJ.getJSONObject(json, key);
    }

    public static void incrementInt(JSONObject json, String key) {
        SJ.incrementInt(json, key);
    }

    public static void decrementInt(JSONObject json, String key) {
        SJ.decrementInt(json, key);
    }
}
