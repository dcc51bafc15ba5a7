package com.drarotix.qun.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON reads under the names some screens use; the work is done by {@link SJ}.
 */
public final class JsonUtil {
    private JsonUtil() {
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

    public static String optString(JSONObject json, String key) {
        return SJ.getString(json, key);
    }

    public static long optLong(JSONObject json, String key) {
        return SJ.getLong(json, key);
    }

    public static boolean optBoolean(JSONObject json, String key) {
        return SJ.getBoolean(json, key);
    }

    public static JSONArray optJSONArray(JSONObject json, String key) {
        return SJ.getJSONArray(json, key);
    }

    public static String getStringByKeys(JSONObject json, String[] keys) {
        return SJ.getStringByKeys(json, keys);
    }
}
